/*
 * Bundles a task with its optional project, rate, team and membership records plus precomputed
 * totals and counts, and derives work figures, parsed times, tag ids and access from them.
 */
package app.model2

import app.core.AccessRules
import app.core.DateTimeHelper
import com.quadedor.apps.timesheet.data.entities.Project
import com.quadedor.apps.timesheet.data.entities.ProjectMember
import com.quadedor.apps.timesheet.data.entities.Rate
import com.quadedor.apps.timesheet.data.entities.Tag
import com.quadedor.apps.timesheet.data.entities.Task
import com.quadedor.apps.timesheet.data.entities.Team
import com.quadedor.apps.timesheet.data.entities.TeamMember

data class TaskWrapper(
    val task: Task,
    val project: Project?,
    val rate: Rate?,
    val team: Team?,
    val teamMember: TeamMember?,
    val projectMember: ProjectMember?,
    val durationTotal: Long,
    val durationBreaks: Long,
    val salaryTotal: Double,
    val salaryBreaks: Double,
    val expensesTotal: Double,
    val expensesPaid: Double,
    val tags: List<Tag>,
    val number: Int,
    val countBreaks: Int,
    val countExpenses: Int,
    val countNotes: Int
) {
    /**
     * Break time is subtracted from the total, so a total of 90 with breaks of 15 gives 75;
     * salaryWork and expensesUnpaid subtract the same way.
     */
    val durationWork: Long
        get() = durationTotal - durationBreaks

    /**
     * Parsed from the task's string on every read rather than cached; startTime works the same
     * way.
     */
    val endTime: Long
        get() = DateTimeHelper.parseNoMillis(task.endDateTime)

    val expensesUnpaid: Double
        get() = expensesTotal - expensesPaid

    val salaryWork: Double
        get() = salaryTotal - salaryBreaks

    val startTime: Long
        get() = DateTimeHelper.parseNoMillis(task.startDateTime)

    val tagIds
        get() = tags.map { it.id }

    /**
     * Passes the team and project together with both membership records to AccessRules.
     */
    fun isAccessible() = AccessRules.isAccessible(team, teamMember, project, projectMember)
}
