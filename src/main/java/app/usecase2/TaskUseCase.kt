/*
 * Streams the list of strings that the repository returns for task totals matching user, team
 * activation, project and search text, computed on the Default dispatcher.
 */
package app.usecase2

import app.data.repository.TaskRepository
import app.filters.TaskDescriptionParams
import app.sync2.ChannelFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class TaskUseCase(private val taskRepository: TaskRepository) : ChannelFlow<TaskDescriptionParams, List<String>>() {

    override fun transform(params: TaskDescriptionParams): Flow<List<String>> {
        return buildTaskFlow(params)
    }

    private fun buildTaskFlow(params: TaskDescriptionParams): Flow<List<String>> {
        // orEmpty turns a null search into an empty string, so the repository always receives a
        // non-null search argument.
        return taskRepository.findTaskTotalsFlow(params.userId, params.activatedTeams, params.projectId, params.search.orEmpty())
                .flowOn(Dispatchers.Default)
    }

}
