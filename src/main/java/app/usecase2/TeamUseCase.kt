/*
 * Passes the params straight to the repository and exposes the resulting nullable task wrapper
 * stream, with upstream work moved to the Default dispatcher.
 */
package app.usecase2

import app.model2.TaskWrapper
import app.data.repository.TaskRepository
import app.filters.TaskParams
import app.sync2.ChannelFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class TeamUseCase(private val taskRepository: TaskRepository) : ChannelFlow<TaskParams, TaskWrapper?>() {

    override fun transform(params: TaskParams): Flow<TaskWrapper?> {
        return buildTeamFlow(params)
    }

    private fun buildTeamFlow(params: TaskParams): Flow<TaskWrapper?> {
        // Emissions may be null, so collectors must handle a missing wrapper.
        return taskRepository.findTaskFlowByParams(params)
                .flowOn(Dispatchers.Default)
    }

}
