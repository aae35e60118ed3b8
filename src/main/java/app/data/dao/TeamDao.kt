/*
 * Builds one SQL text for the teams a user belongs to, either as full rows for paging or as a
 * count, so the list and its counter use identical filters. Teams are reached through their member
 * rows, which must be live and meet a permission floor, and an optional search checks name and
 * description. Two update queries change members of a team directly.
 */
package app.data.dao

import app.model2.TeamWrapper
import com.quadedor.apps.timesheet.data.entities.Team
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import android.database.DatabaseUtils

@androidx.room.RewriteQueriesToDropUnusedColumns
abstract class TeamDao : ProjectMemberDaoBase<Team>() {
    companion object {}
    fun countTeams(
        userId: String?,
        search: String?,
        isAdmin: Boolean?
    ): kotlinx.coroutines.flow.Flow<Int> {
        return countQuery(buildTeamQuery(false, userId, search, isAdmin))
    }

    fun queryTeams(
        userId: String?,
        search: String?,
        isAdmin: Boolean?
    ): androidx.paging.PagingSource<Int, TeamWrapper> {
        return queryTeamsPage(buildTeamQuery(true, userId, search, isAdmin))
    }

    @Query("delete from teams")
    abstract fun deleteAll()

    private fun buildTeamQuery(
        isQuery: Boolean,
        userId: String?,
        search: String?,
        isAdmin: Boolean?
    ): SupportSQLiteQuery {
        val sql = StringBuilder()

        if (isQuery) {
            // All team columns plus the member's columns under a teamMember_ prefix
            val teamColumns =
                "team.*, teamMember.uuid as teamMember_uuid, teamMember.teammember_permission as teamMember_teammember_permission, " +
                        "teamMember.user as teamMember_user, teamMember.teammember_team_id as teamMember_teammember_team_id, " +
                        "teamMember.created as teamMember_created, teamMember.updated as teamMember_updated, " +
                        "teamMember.deleted as teamMember_deleted, teamMember.dirty as teamMember_dirty"
            sql.append("select $teamColumns from teams team ")
        } else {
            sql.append("select count(team.uuid) from teams team ")
        }

        // Although this is a left join, the where clauses below test teamMember columns, so a team
        // without a matching member row never qualifies.
        sql.append("left join teammembers teamMember on teamMember.teammember_team_id = team.uuid ")
        // 1=1 lets every following condition start with and.
        sql.append(" where 1=1 ")

        // With no user id, only member rows whose user is null match.
        if (!userId.isNullOrEmpty()) {
            sql.append("and teamMember.user = ${DatabaseUtils.sqlEscapeString(userId)} ")
        } else {
            sql.append("and teamMember.user is null ")
        }

        // Example: isAdmin true requires permission 2 or more, so a member at 1 is left out; false
        // or null requires 1.
        val requiredPermission = if (isAdmin == true) 2 else 1
        sql.append("and teamMember.deleted = 0 ")
        sql.append("and teamMember.teammember_permission >= $requiredPermission ")

        // The parentheses keep the or inside the search, so a name match cannot bypass the member
        // filters.
        if (!search.isNullOrEmpty()) {
            sql.append("and (team.team_name like ${DatabaseUtils.sqlEscapeString("%$search%")} ")
            sql.append("or team.team_description like ${DatabaseUtils.sqlEscapeString("%$search%")}) ")
        }

        return SimpleSQLiteQuery(sql.toString())
    }

    @RawQuery
    abstract fun queryTeamsPage(query: SupportSQLiteQuery): androidx.paging.PagingSource<Int, TeamWrapper>

    @RawQuery
    abstract fun countQuery(query: SupportSQLiteQuery): kotlinx.coroutines.flow.Flow<Int>

    @Query("select * from teams")
    abstract fun getAllTeams(): List<Team>

    /** Update a user's membership permission in a team */
    @Query(
        """
        UPDATE teammembers 
        SET teammember_permission = 1, dirty = 1
        WHERE teammember_team_id = :teamId 
        AND user = :userId 
        AND deleted = 0
        AND teammember_permission >= :atLeastPermission
    """
    )
    /**
     * Example: with atLeastPermission 2, a live member at 2 or 3 is lowered to 1 and marked dirty;
     * a member at 1 is untouched.
     */
    abstract suspend fun updateMemberPermission(teamId: String, userId: String, atLeastPermission: Int): TeamWrapper?

    /** Mark the team's members with the given permission as deleted */
    @Query(
        """
        UPDATE teammembers 
        SET deleted = 1, dirty = 1
        WHERE teammember_team_id = :teamId 
        AND teammember_permission = :permission
        AND deleted = 0
    """
    )
    /**
     * Matches the exact permission only, so deleting level 1 leaves level 2 members in place.
     */
    abstract suspend fun deleteMembers(teamId: String, permission: Int): TeamWrapper?

}
