/*
 * Inserts a task and its optional tag links as a SyncInvoker use case, running
 * TaskRepository.insertTask on the io dispatcher with every Params field.
 */
package app.usecase

import android.content.Context
import app.core.AppCoroutineDispatchers
import app.data.repository.TaskRepository
import app.sync2.SyncInvoker
import com.quadedor.apps.timesheet.data.entities.Task
import com.quadedor.apps.timesheet.data.entities.TaskTag
import kotlinx.coroutines.withContext

class SaveTask constructor(
    private val applicationContext: Context,
    private val taskRepository: TaskRepository,
    private val dispatchers: AppCoroutineDispatchers,
) : SyncInvoker<SaveTask.Params, Unit>(applicationContext) {

    /**
     * Nothing here has a default, so each caller must supply currentTimestamp. It goes to
     * insertTask with the task, its tag links and the team flag.
     */
    data class Params(
        val task: Task,
        val taskTags: List<TaskTag>?,
        val activatedTeams: Boolean?,
        val currentTimestamp: Long
    )

    override suspend fun fetch(param: Params) {
        withContext(dispatchers.io) {
            taskRepository.insertTask(
                param.task,
                param.taskTags,
                param.activatedTeams,
                param.currentTimestamp
            )
        }
    }
}
