/*
 * Builds a ProjectListItemDto from a ProjectDetails, taking display fields from its project and
 * the duration, salary, expense and mileage totals from ProjectDetails itself.
 */
package app.mapper

import app.model2.ProjectDetails
import com.quadedor.apps.timesheet.data.dtos.ProjectListItemDto

class ProjectListItemMapper {

    fun map(from: ProjectDetails): ProjectListItemDto {
        // A project counts as archived only when its status equals 1, and employer is exposed as
        // client.
        return ProjectListItemDto(
            id = from.project.id,
            title = from.project.title,
            client = from.project.employer,
            color = from.project.color,
            archived = from.project.status == 1,
            durationTotal = from.durationTotal,
            durationBreaks = from.durationBreaks,
            salaryTotal = from.salaryTotal,
            salaryBreaks = from.salaryBreaks,
            expensesTotal = from.expensesTotal,
            expensesPaid = from.expensesPaid,
            mileage = from.mileage
        )
    }
}
