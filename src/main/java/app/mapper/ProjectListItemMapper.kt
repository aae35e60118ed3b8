package app.mapper

import app.model2.ProjectDetails
import com.quadedor.apps.timesheet.data.dtos.ProjectListItemDto

class ProjectListItemMapper {

    fun map(from: ProjectDetails): ProjectListItemDto {
        return ProjectListItemDto(
            id = from.project().id,
            title = from.project().title,
            employer = from.project().employer,
            color = from.project().color,
            active = from.project().status == 1,
            taskCount = from.taskCount(),
            memberCount = from.memberCount(),
            durationTotal = from.durationTotal(),
            salaryTotal = from.salaryTotal(),
            expensesTotal = from.expensesTotal(),
            hoursTotal = from.hoursTotal(),
            mediaCount = from.noteCount()
        )
    }
}
