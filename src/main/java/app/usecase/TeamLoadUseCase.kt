package app.usecase

import app.data.repository.TeamRepository
import app.filters.TeamParams
import app.sync2.SuspendProducer

class TeamLoadUseCase(private val teamRepository: TeamRepository) :
    SuspendProducer<TeamParams, Int>() {
    override suspend fun produce(params: TeamParams) = loadTeams(params)

    /**
     * Returns a member count for the team and permission, not a list of teams.
     */
    private suspend fun loadTeams(teamParams: TeamParams): Int {
        return teamRepository.countTeamMembers(
            teamParams.userId,
            teamParams.teamId,
            teamParams.permission
        )
    }
}
