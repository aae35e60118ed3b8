/*
 * Looks up a user's live membership row in one team, returning null when there is none.
 */
package app.data.dao

import androidx.room.Query
import com.quadedor.apps.timesheet.data.entities.TeamMember

@androidx.room.RewriteQueriesToDropUnusedColumns
abstract class TeamMemberDao : ProjectMemberDaoBase<TeamMember>() {
    companion object {}

    @Query("select * from teammembers where teammember_team_id = :teamId AND user = :userId AND deleted = 0")
    abstract fun getTeamMember(userId: String, teamId: String): TeamMember?
}
