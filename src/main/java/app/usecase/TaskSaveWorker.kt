/*
 * Deletes one task on the io dispatcher, passing the task id, project id, user id and
 * activated-teams flag to the task repository.
 */
package app.usecase

import android.content.Context
import app.core.AppCoroutineDispatchers
import app.data.repository.TaskRepository
import app.filters.TaskParams
import app.sync2.SyncInvoker
import kotlinx.coroutines.withContext

class TaskSaveWorker(
    applicationContext: Context,
    private val taskRepository: TaskRepository,
    private val dispatchers: AppCoroutineDispatchers,
) : SyncInvoker<TaskParams, Unit>(applicationContext) {
    override suspend fun fetch(params: TaskParams) {
        withContext(dispatchers.io) {
            // projectId is forced non-null with !!, so a null value throws before deleteTask runs.
            taskRepository.deleteTask(params.taskId, params.projectId!!, params.userId, params.activatedTeams)
        }
    }
}
