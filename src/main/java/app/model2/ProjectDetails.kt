package app.model2

import com.quadedor.apps.timesheet.data.entities.Project
import com.quadedor.apps.timesheet.data.entities.ProjectMember
import com.quadedor.apps.timesheet.data.entities.Team
import com.quadedor.apps.timesheet.data.entities.TeamMember

/** A project row with its team, the user's memberships and the totals the DAO computes. */
data class ProjectDetails(
    val project: Project,
    val team: Team?,
    val teamMember: TeamMember?,
    val projectMember: ProjectMember?,
    val durationTotal: Long?,
    val durationBreaks: Long?,
    val salaryTotal: Double?,
    val salaryBreaks: Double?,
    val expensesTotal: Double?,
    val expensesPaid: Double?,
    val mileage: Double?
) {
    /** A team or project membership without manager rights only views the project (as ProjectWrapperFlowUseCase's canEdit). */
    val isReadOnly: Boolean get() = !(teamMember?.isManagerOrAdmin ?: projectMember?.isManagerOrAdmin ?: true)
}
