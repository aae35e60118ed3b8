/*
 * Runs TagRepository.delete on the IO dispatcher with the tag, team and user ids and the
 * activatedTeams flag from TagParams, as the fetch step of a SyncInvoker returning Unit.
 */
package app.usecase

import android.content.Context
import app.core.AppCoroutineDispatchers
import app.data.repository.TagRepository
import app.filters.TagParams
import app.sync2.SyncInvoker
import kotlinx.coroutines.withContext

class LoadTagUseCase(
    private val applicationContext: Context,
    private val tagRepository: TagRepository,
    private val dispatchers: AppCoroutineDispatchers,
) : SyncInvoker<TagParams, Unit>(applicationContext) {

    override suspend fun fetch(params: TagParams) {
        withContext(dispatchers.io) {
            // Arguments are positional and must follow delete's parameter order.
            tagRepository.delete(
                params.tagId,
                params.teamId,
                params.userId,
                params.activatedTeams
            )
        }
    }
}
