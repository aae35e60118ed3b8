/*
 * Builds a PauseListItemDto from the pause inside a PauseWrapper, copying its id, start and end
 * times and description unchanged.
 */
package app.mapper

import app.model2.PauseWrapper
import com.quadedor.apps.timesheet.data.dtos.PauseListItemDto

class PauseListItemMapper {

    public fun map(from: PauseWrapper): PauseListItemDto {
        return PauseListItemDto(
            id = from.pause.id,
            startDateTime = from.pause.startDateTime,
            endDateTime = from.pause.endDateTime,
            description = from.pause.description
        )
    }
}
