/*
 * Passes the task IDs, tag IDs and user ID from its params to the tag repository's save on the IO
 * dispatcher, with fetch as the entry point.
 */
package app.usecase

import android.content.Context
import app.core.AppCoroutineDispatchers
import app.data.repository.TaskTagRepository
import app.sync2.SyncInvoker
import kotlinx.coroutines.withContext

/**
 * Saves the tag assignments of the given tasks.
 */
class SyncTaskTagsAction(
    private val applicationContext: Context,
    private val taskTagRepository: TaskTagRepository,
    private val dispatchers: AppCoroutineDispatchers,
) : SyncInvoker<SyncTaskTagsAction.Params, Unit>(applicationContext) {

    data class Params(
        val taskIds: List<String>,
        val tagIds: List<String>,
        val userId: String?,
    )

    override suspend fun fetch(params: Params) {
        syncTags(params)
    }

    private suspend fun syncTags(params: Params) = withContext(dispatchers.io) {
        // orEmpty turns a null user ID into an empty string before the repository call.
        taskTagRepository.saveTaskTags(params.taskIds, params.tagIds, params.userId.orEmpty())
    }
}
