/*
 * Updates a task for a user as a SyncInvoker use case: fetch passes every Params field to
 * TaskRepository.updateTask on the io dispatcher.
 */
package app.usecase

import android.content.Context
import app.core.AppCoroutineDispatchers
import app.data.repository.TaskRepository
import app.sync2.SyncInvoker
import com.quadedor.apps.timesheet.data.entities.Task
import com.quadedor.apps.timesheet.data.entities.TaskTag
import kotlinx.coroutines.withContext

class SaveUserTask constructor(
    private val applicationContext: Context,
    private val taskRepository: TaskRepository,
    private val dispatchers: AppCoroutineDispatchers,
) : SyncInvoker<SaveUserTask.Params, Unit>(applicationContext) {

    /**
     * With the defaults a caller can pass only the task. taskTags and userId then become null,
     * activatedTeams false, and currentTimestamp the clock time in milliseconds when Params is
     * built, not when fetch runs.
     */
    data class Params(
        val task: Task,
        val taskTags: List<TaskTag>? = null,
        val userId: String? = null,
        val activatedTeams: Boolean? = false,
        val currentTimestamp: Long = System.currentTimeMillis()
    )

    override suspend fun fetch(param: Params) {
        withContext(dispatchers.io) {
            taskRepository.updateTask(
                param.task,
                param.taskTags,
                param.userId,
                param.activatedTeams,
                param.currentTimestamp
            )
        }
    }
}
