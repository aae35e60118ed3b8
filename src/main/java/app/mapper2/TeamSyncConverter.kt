/*
 * Converts the Team entity to and from TeamSyncDto for sync. toJson copies every field except
 * dirty. fromJson requires id, name, user, deleted, created and lastUpdate, lets color,
 * description, image and projectSalaryVisibility stay null, and marks the result as not dirty.
 */
package app.mapper2

import com.quadedor.apps.timesheet.data.entities.Team
import io.timesheet.sync.model.TeamSyncDto

class TeamSyncConverter : app.mapper.Converter<TeamSyncDto, Team> {

    fun toJson(from: Team): TeamSyncDto {
        return from.let { entity ->
            TeamSyncDto(
                id = entity.id,
                name = entity.name,
                description = entity.description,
                image = entity.image,
                color = entity.color,
                projectSalaryVisibility = entity.projectSalaryVisibility,
                user = entity.user,
                deleted = entity.deleted,
                created = entity.created,
                lastUpdate = entity.lastUpdate
            )
        }
    }

    /**
     * Arguments are passed by name, so the order differing from toJson has no effect. A null in
     * any !!-asserted field throws NullPointerException.
     */
    override fun fromJson(from: TeamSyncDto): Team {
        return from.let { snuggyJson ->
            Team(
                id = snuggyJson.id!!,
                name = snuggyJson.name!!,
                color = snuggyJson.color,
                description = snuggyJson.description,
                image = snuggyJson.image,
                projectSalaryVisibility = snuggyJson.projectSalaryVisibility,
                user = snuggyJson.user!!,
                deleted = snuggyJson.deleted!!,
                created = snuggyJson.created!!,
                lastUpdate = snuggyJson.lastUpdate!!,
                dirty = false
            )
        }
    }
}
