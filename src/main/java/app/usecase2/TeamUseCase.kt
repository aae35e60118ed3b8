package app.usecase2

import app.data.repository.TaskRepository
import app.filters.TaskParams
import app.sync2.ChannelFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class TeamUseCase(private val taskRepository: TaskRepository) : ChannelFlow<TaskParams, Any>() {

    override fun transform(params: TaskParams): Flow<Any> {
        return buildTeamFlow(params)
    }

    private fun buildTeamFlow(params: TaskParams): Flow<Any> {
        // The whole TaskParams object is handed to the repository. Results are emitted without
        // mapping.
        return taskRepository.findTaskFlowByParams(params)
                .flowOn(Dispatchers.Default)
    }

}
