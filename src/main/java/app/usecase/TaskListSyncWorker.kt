/*
 * Runs a sync step that updates the tasks of one list in the task repository, on the io
 * dispatcher. The application context goes to the SyncInvoker base. fetch returns no value; its
 * whole effect is the repository update.
 */
package app.usecase

import android.content.Context
import app.core.AppCoroutineDispatchers
import app.data.repository.TaskRepository
import app.filters.TaskListParams
import app.sync2.SyncInvoker
import kotlinx.coroutines.withContext

class TaskListSyncWorker(
    applicationContext: Context,
    private val taskRepository: TaskRepository,
    private val dispatchers: AppCoroutineDispatchers,
) : SyncInvoker<TaskListSyncWorker.TaskListSyncParams, Unit>(applicationContext) {
    override suspend fun fetch(params: TaskListSyncParams) {
        return updateTasks(params)
    }

    private suspend fun updateTasks(tasksSyncParams: TaskListSyncParams) {
        withContext(dispatchers.io) {
            taskRepository.updateTasksInList(
                tasksSyncParams.taskListParams,
                tasksSyncParams.projectId,
                tasksSyncParams.userId,
                tasksSyncParams.activatedTeams,
                tasksSyncParams.currentTimestamp
            )
        }
    }

    /**
     * currentTimestamp is passed unchanged to updateTasksInList, together with the list params,
     * the project id, the nullable user id and the nullable activated-teams flag.
     */
    data class TaskListSyncParams(
        val taskListParams: TaskListParams,
        val projectId: String,
        val userId: String?,
        val activatedTeams: Boolean?,
        val currentTimestamp: Long
    )
}
