/*
 * Loads one team wrapper by calling the team repository's countTeamMembers with the user id, team
 * id and permission from the parameters. A null result passes straight through to the caller.
 */
package app.usecase

import app.data.repository.TeamRepository
import app.filters.TeamParams
import app.model2.TeamWrapper
import app.sync2.SuspendProducer

class TeamLoadUseCase(private val teamRepository: TeamRepository) :
    SuspendProducer<TeamParams, TeamWrapper?>() {
    override suspend fun produce(params: TeamParams) = loadTeams(params)

    /**
     * The team, as the user with this permission sees it.
     */
    private suspend fun loadTeams(teamParams: TeamParams): TeamWrapper? {
        return teamRepository.countTeamMembers(
            teamParams.userId,
            teamParams.teamId,
            teamParams.permission
        )
    }
}
