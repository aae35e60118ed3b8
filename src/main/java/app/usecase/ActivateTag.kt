/*
 * Inserts a tag as a SyncInvoker use case: a Params value carries the tag and team flag, and fetch
 * passes both to TagRepository.insert on the io dispatcher.
 */
package app.usecase

import android.content.Context
import app.core.AppCoroutineDispatchers
import app.data.repository.TagRepository
import app.sync2.SyncInvoker
import com.quadedor.apps.timesheet.data.entities.Tag
import kotlinx.coroutines.withContext

class ActivateTag constructor(
    private val applicationContext: Context,
    private val tagRepository: TagRepository,
    private val dispatchers: AppCoroutineDispatchers,
) : SyncInvoker<ActivateTag.Params, Unit>(applicationContext) {

    data class Params(
        val tag: Tag,
        val activatedTeams: Boolean?
    )

    /**
     * The caller suspends until the insert returns, and any exception from the repository reaches
     * the caller through withContext.
     */
    override suspend fun fetch(param: Params) {
        withContext(dispatchers.io) {
            tagRepository.insert(param.tag, param.activatedTeams)
        }
    }
}
