/*
 * Emits an Int from the team repository for the given user, search and manager-or-admin flag.
 */
package app.usecase2

import app.data.repository.TeamRepository
import app.filters.TeamListParams
import app.model2.TeamWrapper
import app.sync2.FlowUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class TeamListUseCase(
    private val teamRepository: TeamRepository
) : FlowUseCase<TeamListParams, Int>() {
    /**
     * Params are passed through unchanged, and the repository flow is collected on Dispatchers.IO.
     */
    override fun buildFlow(params: TeamListParams): Flow<Int> =
        teamRepository.findTeams(
            params.userId,
            params.search,
            params.managerOrAdmin
        ).flowOn(Dispatchers.IO)
}
