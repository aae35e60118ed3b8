/*
 * Builds the paged team list: a Pager reads team rows from the repository's paging source, and
 * each PagingData it emits is mapped row by row into TeamListItemDto, with the work running on
 * Dispatchers.IO.
 */
package app.usecase2

import com.quadedor.apps.timesheet.data.dtos.TeamListItemDto
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.map
import app.data.repository.TeamRepository
import app.filters.TeamListParams
import app.mapper.TeamListItemMapper
import app.sync2.ScopedFlowUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class TeamSummaryUseCase(
    private val teamRepository: TeamRepository,
    private val teamWrapperMapper: TeamListItemMapper,
) : ScopedFlowUseCase<TeamListParams, PagingData<TeamListItemDto>>() {

    /**
     * The flow is lazy until collected.
     */
    override fun execute(params: TeamListParams): Flow<PagingData<TeamListItemDto>> {

        // pagingSourceFactory is called again whenever Paging needs a new source, so each call
        // queries observeTeams with the same user, search and role flag.
        return Pager(
            config = params.pagingConfig,
            pagingSourceFactory = {
                teamRepository.observeTeams(
                    params.userId,
                    params.search,
                    params.managerOrAdmin
                )
            }
        ).flow.map { pagingData ->
            pagingData.map {
                // Each team row becomes a TeamListItemDto within the page. Unlike the task list, no
                // separators are inserted.
                teamWrapperMapper.map(it)
            }
        }.flowOn(Dispatchers.IO)
    }
}
