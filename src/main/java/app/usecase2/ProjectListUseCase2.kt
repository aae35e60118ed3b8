/*
 * Observes projects for the given parameters exactly as passed, emitting nullable Int values.
 * flowOn runs the repository work upstream on the IO dispatcher.
 */
package app.usecase2

import app.data.repository.ProjectRepository
import app.filters.ProjectListParams
import app.sync2.FlowUseCase
import com.quadedor.apps.timesheet.data.dtos.ProjectListItemDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class ProjectListUseCase2(
    private val projectRepository: ProjectRepository
) : FlowUseCase<ProjectListParams, Int?>() {

    override fun buildFlow(params: ProjectListParams): Flow<Int?> =
        projectRepository.observeProjects(params).flowOn(Dispatchers.IO)
}
