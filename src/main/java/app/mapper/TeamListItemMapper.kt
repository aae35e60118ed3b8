/*
 * Builds a TeamListItemDto from a TeamWrapper, copying the team's display fields and marking the
 * item editable when hasManagerAccess() returns true.
 */
package app.mapper

import app.model2.TeamWrapper
import com.quadedor.apps.timesheet.data.dtos.TeamListItemDto

class TeamListItemMapper {

    fun map(from: TeamWrapper): TeamListItemDto {
        return TeamListItemDto(
            id = from.team.id,
            name = from.team.name,
            color = from.team.color,
            description = from.team.description,
            image = from.team.image,
            editable = from.hasManagerAccess()
        )
    }
}
