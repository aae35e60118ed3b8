/*
 * Produces paged project list items. A Pager built from the parameters' paging config pulls
 * project details from the repository. Each item is mapped and then gets its editable and
 * selectable flags from the user's team or project role. Paging and mapping run on the IO
 * dispatcher.
 */
package app.usecase2

import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.map
import app.data.repository.ProjectRepository
import app.filters.ProjectListPagingParams
import app.mapper.ProjectListItemMapper
import app.model2.ProjectDetails
import app.sync2.ScopedFlowUseCase
import com.quadedor.apps.timesheet.data.dtos.ProjectListItemDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class ProjectWrapperFlowUseCase(
    private val projectRepository: ProjectRepository,
    private val projectWrapperMapper: ProjectListItemMapper
) : ScopedFlowUseCase<ProjectListPagingParams, PagingData<ProjectListItemDto>>() {

    override fun execute(params: ProjectListPagingParams): Flow<PagingData<ProjectListItemDto>> =
        fetchProject(params)
            .map { pagingData ->
                pagingData.map { project ->
                    val item = projectWrapperMapper.map(project)
                    // Team membership takes precedence; without any membership the user may edit
                    val canEdit = project.teamMember?.isManagerOrAdmin
                        ?: project.projectMember?.isManagerOrAdmin
                        ?: true
                    // Both flags share one value; for example, no team membership plus a project
                    // member who is not manager or admin gives false for both.
                    item.copy(
                        editable = canEdit,
                        selectable = canEdit
                    )
                }
            }.flowOn(Dispatchers.IO)

    private fun fetchProject(params: ProjectListPagingParams): Flow<PagingData<ProjectDetails>> {
        // The factory lambda asks the repository for a fresh paging source whenever the Pager
        // needs one, such as after invalidation.
        return Pager(
            config = params.pagingConfig,
            pagingSourceFactory = { projectRepository.getProjectSummaries(params) }
        ).flow
    }
}
