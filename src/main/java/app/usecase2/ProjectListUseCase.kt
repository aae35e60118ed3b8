/*
 * Forwards the repository's paged-project observation for ProjectParams as a flow of nullable
 * ProjectDetails, a single value per emission rather than PagingData, with upstream work on the IO
 * dispatcher.
 */
package app.usecase2

import app.model2.ProjectDetails
import app.data.repository.ProjectRepository
import app.filters.ProjectParams
import app.sync2.ChannelFlowUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class ProjectListUseCase(
    private val projectRepository: ProjectRepository
) : ChannelFlowUseCase<ProjectParams, ProjectDetails?>() {
    override fun execute(params: ProjectParams): Flow<ProjectDetails?> {
        return projectRepository.observeProjectsPaged(params).flowOn(Dispatchers.IO)
    }
}
