package app.mapper

import app.model2.TaskWrapper
import com.quadedor.apps.timesheet.data.dtos.TaskListItemDto

class TaskListItemMapper {

    fun map(from: TaskWrapper): TaskListItemDto {
        // Totals and counts come from TaskWrapper methods, not from task columns.
        return TaskListItemDto(
            id = from.task.id,
            teamId = from.team?.id,
            projectId = from.project?.id,
            projectTitle = from.project?.title,
            projectEmployer = from.project?.employer,
            projectColor = from.project?.color,
            projectActive = from.project?.status == 1,
            description = from.task.description,
            start = from.task.startDateTime,
            end = from.task.endDateTime,
            type = from.task.type,
            paid = from.task.paid,
            billable = from.task.billable,
            billed = from.task.billed,
            durationTotal = from.getDurationTotal(),
            durationBreaks = from.getDurationBreaks(),
            salaryTotal = from.getSalaryTotal(),
            salaryBreaks = from.getSalaryBreaks(),
            expensesTotal = from.getExpensesTotal(),
            expensesPaid = from.getExpensesPaid(),
            distance = from.task.distance,
            tags = from.getTags(),
            breakCount = from.getBreakCount(),
            expenseCount = from.getExpenseCount(),
            mediaCount = from.getNoteCount()
        )
    }
}
