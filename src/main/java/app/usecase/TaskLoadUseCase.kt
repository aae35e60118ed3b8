/*
 * Returns the task list for the given parameters from the task repository's listTasks. loadTasks
 * does not suspend, so that call runs on whatever dispatcher the caller is using.
 */
package app.usecase

import app.data.repository.TaskRepository
import app.filters.TaskListParams
import app.sync2.SuspendProducer

class TaskLoadUseCase(
    private val taskRepository: TaskRepository,
) : SuspendProducer<TaskListParams, List<String>>() {
    override suspend fun produce(params: TaskListParams): List<String> {
        return loadTasks(params)
    }

    private fun loadTasks(tasksParams: TaskListParams): List<String> {
        return taskRepository.listTasks(tasksParams)
    }
}
