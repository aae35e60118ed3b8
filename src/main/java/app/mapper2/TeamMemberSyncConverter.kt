/*
 * Maps TeamMember entities to TeamMemberSyncDto and back. toJson copies each field except dirty,
 * and fromJson builds a TeamMember with dirty set to false.
 */
package app.mapper2

import com.quadedor.apps.timesheet.data.entities.TeamMember
import io.timesheet.sync.model.TeamMemberSyncDto

class TeamMemberSyncConverter : app.mapper.Converter<TeamMemberSyncDto, TeamMember> {

    fun toJson(from: TeamMember): TeamMemberSyncDto {
        return from.let { entity ->
            TeamMemberSyncDto(
                id = entity.id,
                teamId = entity.teamId,
                permission = entity.permission,
                user = entity.user,
                deleted = entity.deleted,
                created = entity.created,
                lastUpdate = entity.lastUpdate
            )
        }
    }

    /**
     * Unlike most converters in this package, fromJson also asserts that user is non-null, so
     * every field read here must be set. A single null throws NullPointerException, and no
     * TeamMember is returned.
     */
    override fun fromJson(from: TeamMemberSyncDto): TeamMember {
        return from.let { snuggyJson ->
            TeamMember(
                id = snuggyJson.id!!,
                teamId = snuggyJson.teamId!!,
                permission = snuggyJson.permission!!,
                user = snuggyJson.user!!,
                deleted = snuggyJson.deleted!!,
                created = snuggyJson.created!!,
                dirty = false,
                lastUpdate = snuggyJson.lastUpdate!!
            )
        }
    }
}
