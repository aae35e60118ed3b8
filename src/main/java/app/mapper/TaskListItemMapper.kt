/*
 * Flattens a TaskWrapper into a TaskListItemDto, combining the task's own fields with its optional
 * team and project, the wrapper's precomputed totals and counts, and its tags.
 */
package app.mapper

import app.model2.TaskWrapper
import com.quadedor.apps.timesheet.data.dtos.TaskListItemDto

class TaskListItemMapper {

    /**
     * With no project, projectId, title, client and color are null and archived is false, since
     * null == 1 is false; a missing team leaves teamId null, and mileage is taken from the task's
     * distance.
     */
    fun map(from: TaskWrapper): TaskListItemDto {
        // Totals and counts come from TaskWrapper, not from task columns.
        return TaskListItemDto(
            id = from.task.id,
            teamId = from.team?.id,
            projectId = from.project?.id,
            title = from.project?.title,
            client = from.project?.employer,
            color = from.project?.color,
            archived = from.project?.status == 1,
            description = from.task.description,
            startDateTime = from.task.startDateTime,
            endDateTime = from.task.endDateTime,
            type = from.task.type,
            paid = from.task.paid,
            billable = from.task.billable,
            billed = from.task.billed,
            durationTotal = from.durationTotal,
            durationBreaks = from.durationBreaks,
            salaryTotal = from.salaryTotal,
            salaryBreaks = from.salaryBreaks,
            expensesTotal = from.expensesTotal,
            expensesPaid = from.expensesPaid,
            mileage = from.task.distance,
            tags = from.tags,
            countBreaks = from.countBreaks,
            countExpenses = from.countExpenses,
            countNotes = from.countNotes
        )
    }
}
