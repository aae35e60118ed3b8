package app.mapper2

import com.quadedor.apps.timesheet.data.entities.Project
import io.timesheet.sync.model.ProjectSyncDto

/**
 * Project <-> ProjectSyncDto for the project sync, on the pattern of the *SyncConverter classes. The DTO's
 * archived flag is the project's archived status; the entity holds no default rate, so none is sent or read.
 */
class ProjectMapper : app.mapper.Converter<ProjectSyncDto, Project> {

    fun toJson(from: Project): ProjectSyncDto = ProjectSyncDto(
        id = from.id,
        user = from.user,
        deleted = from.deleted,
        lastUpdate = from.lastUpdate,
        created = from.created,
        teamId = from.teamId,
        title = from.title,
        description = from.description,
        employer = from.employer,
        office = from.office,
        color = from.color,
        taskDefaultBillable = from.taskDefaultBillable,
        archived = from.status == Project.STATUS_ARCHIVED,
        salaryVisibility = from.salaryVisibility,
        salary = from.salary,
    )

    /** id, title and the bookkeeping fields must be present, or !! throws; the others keep the entity's defaults. */
    override fun fromJson(from: ProjectSyncDto): Project {
        val defaults = Project(id = from.id!!, title = from.title!!)
        return defaults.copy(
            teamId = from.teamId,
            description = from.description,
            employer = from.employer,
            office = from.office,
            color = from.color,
            taskDefaultBillable = from.taskDefaultBillable ?: defaults.taskDefaultBillable,
            status = if (from.archived == true) Project.STATUS_ARCHIVED else Project.STATUS_ACTIVE,
            salaryVisibility = from.salaryVisibility,
            salary = from.salary ?: defaults.salary,
            user = from.user,
            created = from.created!!,
            lastUpdate = from.lastUpdate!!,
            dirty = false,
            deleted = from.deleted!!,
        )
    }
}
