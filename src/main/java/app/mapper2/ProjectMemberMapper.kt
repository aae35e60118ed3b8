/*
 * Converts the project member entity to its sync DTO and back. Both directions carry the same ten
 * fields. Unlike the mappers that start from a default entity, fromJson has no fallbacks: it
 * builds the entity directly and sets dirty to false.
 */
package app.mapper2

import com.quadedor.apps.timesheet.data.entities.ProjectMember
import io.timesheet.sync.model.ProjectMemberSyncDto

/** ProjectMember <-> ProjectMemberSyncDto for the project member sync, on the pattern of the *SyncConverter classes. */
class ProjectMemberMapper : app.mapper.Converter<ProjectMemberSyncDto, ProjectMember> {

    /**
     * Passes every field through unchanged; the local dirty flag is not part of the DTO.
     */
    fun toJson(from: ProjectMember): ProjectMemberSyncDto = ProjectMemberSyncDto(
        id = from.id,
        teamId = from.teamId,
        projectId = from.projectId,
        permission = from.permission,
        salaryActivated = from.salaryActivated,
        salary = from.salary,
        user = from.user,
        deleted = from.deleted,
        lastUpdate = from.lastUpdate,
        created = from.created,
    )

    /** Every field must be present, or !! throws. */
    override fun fromJson(from: ProjectMemberSyncDto): ProjectMember = ProjectMember(
        id = from.id!!,
        projectId = from.projectId!!,
        teamId = from.teamId!!,
        permission = from.permission!!,
        salary = from.salary!!,
        salaryActivated = from.salaryActivated!!,
        user = from.user!!,
        created = from.created!!,
        lastUpdate = from.lastUpdate!!,
        dirty = false,
        deleted = from.deleted!!,
    )
}
