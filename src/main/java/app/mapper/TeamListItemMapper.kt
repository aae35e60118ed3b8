package app.mapper

import app.model2.TeamWrapper
import com.quadedor.apps.timesheet.data.dtos.TeamListItemDto

class TeamListItemMapper {

    fun map(from: TeamWrapper): TeamListItemDto {
        return TeamListItemDto(
            id = from.team.id,
            title = from.team.name,
            color = from.team.color,
            status = from.team.description,
            image = from.team.image,
            isAdmin = from.hasManagerAccess(),
            hasActions = from.hasManagerAccess()
        )
    }
}
