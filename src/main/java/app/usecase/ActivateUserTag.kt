/*
 * Updates a stored tag for a user as a SyncInvoker use case: fetch passes the Params fields to
 * TagRepository.update on the io dispatcher.
 */
package app.usecase

import android.content.Context
import app.core.AppCoroutineDispatchers
import app.data.repository.TagRepository
import app.sync2.SyncInvoker
import com.quadedor.apps.timesheet.data.entities.Tag
import kotlinx.coroutines.withContext

class ActivateUserTag constructor(
    private val applicationContext: Context,
    private val tagRepository: TagRepository,
    private val dispatchers: AppCoroutineDispatchers,
) : SyncInvoker<ActivateUserTag.Params, Unit>(applicationContext) {

    /**
     * userId and activatedTeams may be null and go to update unchanged, so the repository decides
     * what a null means.
     */
    data class Params(
        val tag: Tag,
        val userId: String?,
        val activatedTeams: Boolean?
    )

    override suspend fun fetch(param: Params) {
        withContext(dispatchers.io) {
            tagRepository.update(param.tag, param.userId, param.activatedTeams)
        }
    }
}
