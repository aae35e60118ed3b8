/*
 * Hands a task list request to TaskRepository.sellaRenByParams as a SyncInvoker task. fetch
 * forwards the Params to syncTaskList, which makes that one repository call on the io dispatcher
 * and returns Unit.
 */
package app.usecase

import android.content.Context
import app.core.AppCoroutineDispatchers
import app.data.repository.TaskRepository
import app.filters.TaskListParams
import app.sync2.SyncInvoker
import kotlinx.coroutines.withContext

internal class TaskListSyncUseCase(
    private val applicationContext: Context,
    private val taskRepository: TaskRepository,
    private val dispatchers: AppCoroutineDispatchers,
) : SyncInvoker<TaskListSyncUseCase.Params, Unit>(applicationContext) {

    override suspend fun fetch(params: Params) = syncTaskList(params)

    protected suspend fun syncTaskList(params: Params): Unit = withContext(dispatchers.io) {
        // Arguments are passed by position in Params field order. Swapping two of the four Boolean
        // flags would still compile but would silently change the call.
        taskRepository.sellaRenByParams(
            params.taskListParams,
            params.projectId,
            params.pauses,
            params.expenses,
            params.notes,
            params.tags,
            params.userId,
            params.activatedTeams,
            params.currentTimestamp
        )
    }

    /**
     * userId and activatedTeams may be null and are passed on as null without any check.
     */
    data class Params(
        val taskListParams: TaskListParams,
        val projectId: String,
        val pauses: Boolean,
        val expenses: Boolean,
        val notes: Boolean,
        val tags: Boolean,
        val userId: String?,
        val activatedTeams: Boolean?,
        val currentTimestamp: Long,
    )
}
