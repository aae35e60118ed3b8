/*
 * Observes the task counter for one user's filtered task list, handing the query to the task
 * repository.
 */
package app.usecase2

import app.data.repository.TaskRepository
import app.filters.TaskListPagingParams
import com.quadedor.apps.timesheet.data.dtos.TaskCounterDto
import app.sync2.FlowUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class TaskListUseCase(
    private val taskRepository: TaskRepository
) : FlowUseCase<TaskListPagingParams, TaskCounterDto>() {
    override fun buildFlow(params: TaskListPagingParams): Flow<TaskCounterDto> {
        // A null search becomes an empty string via orEmpty, and the repository flow runs on
        // Dispatchers.IO.
        return taskRepository.findTaskFlow(
            params.userId,
            params.activatedTeams,
            params.projectId,
            params.search.orEmpty(),
            params.filter,
        ).flowOn(Dispatchers.IO)
    }
}
