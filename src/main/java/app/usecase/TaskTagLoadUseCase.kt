/*
 * Looks up task tags for a list of task ids by handing the whole list to the task-tag repository's
 * findTaskTags and returning the strings it yields directly.
 */
package app.usecase

import app.data.repository.TaskTagRepository
import app.sync2.SuspendProducer

class TaskTagLoadUseCase(private val taskTagRepository: TaskTagRepository) :
    SuspendProducer<TaskTagLoadUseCase.TaskTagParams, List<String>>() {
    override suspend fun produce(params: TaskTagParams) = getTaskTags(params)

    data class TaskTagParams(
        val taskIds: List<String>,
    )

    private suspend fun getTaskTags(tasksParams: TaskTagParams) = taskTagRepository.findTaskTags(tasksParams.taskIds)
}
