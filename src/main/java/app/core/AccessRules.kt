package app.core

import com.quadedor.apps.timesheet.data.entities.Project
import com.quadedor.apps.timesheet.data.entities.ProjectMember
import com.quadedor.apps.timesheet.data.entities.Team
import com.quadedor.apps.timesheet.data.entities.TeamMember

/** The team/project permission rule: own rows are open, team rows need a manager or a project membership. */
object AccessRules {
    fun isAccessible(team: Team?, teamMember: TeamMember?, project: Project?, projectMember: ProjectMember?): Boolean =
        team == null || teamMember?.isManagerOrAdmin == true || (project != null && projectMember != null)
}
