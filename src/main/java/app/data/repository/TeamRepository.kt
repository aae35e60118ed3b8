/*
 * Forwards team operations to the team DAO, and generates an id and timestamps when a team is
 * created.
 */
package app.data.repository

import app.data.dao.TeamDao
import app.db.sql.UuidHelper
import app.model2.TeamWrapper
import com.quadedor.apps.timesheet.data.entities.Team

class TeamRepository(private val teamDao: TeamDao) : SyncRepository(teamDao) {

    suspend fun createTeam(
        name: String?,
        ownerId: String,
        description: String,
        maxMembers: Int?,
        sortOrder: Int?,
    ) {
        val now = System.currentTimeMillis()
        val id = UuidHelper.generate()

        // The name is forced non-null, so a null name throws NullPointerException before any
        // insert. Created and updated times both get now.
        val team = Team(id, ownerId, maxMembers, description, null, sortOrder, name!!, now, now)
        teamDao.insert(team)
    }

    suspend fun countTeamMembers(teamId: String, userId: String, count: Int) =
        teamDao.updateMemberPermission(teamId, userId, count)

    suspend fun findTeamByName(teamId: String, query: String, count: Int): TeamWrapper? {
        // An empty query skips the query lookup and returns the deleteMembers result for teamId
        // and count directly.
        if (query.isEmpty()) return teamDao.deleteMembers(teamId, count)

        // Fall back to the lookup without the query when nothing matches it
        return teamDao.updateMemberPermission(query, teamId, count) ?: teamDao.deleteMembers(
            teamId, count
        )
    }

    /**
     * Here active defaults to false and the other filters default to null, while observeTeams
     * requires all three arguments.
     */
    fun findTeams(query: String? = null, userId: String? = null, active: Boolean? = false) =
        teamDao.countTeams(query, userId, active)

    fun observeTeams(
        query: String?,
        userId: String?,
        active: Boolean?,
    ) = teamDao.queryTeams(query, userId, active)
}
