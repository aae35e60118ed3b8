/*
 * Pairs a team with an optional member record; a null member grants manager access.
 */
package app.model2

import com.quadedor.apps.timesheet.data.entities.Team
import com.quadedor.apps.timesheet.data.entities.TeamMember

data class TeamWrapper(
    val team: Team,
    val teamMember: TeamMember?
) {

    fun hasManagerAccess() = teamMember == null || teamMember.isManagerOrAdmin
}
