/*
 * Builds a TagListItemDto from a Tag2, taking id, name and color from its tag and the two duration
 * totals from Tag2 itself.
 */
package app.mapper

import app.model2.Tag2
import com.quadedor.apps.timesheet.data.dtos.TagListItemDto

class TagListItemMapper {

    fun map(from: Tag2): TagListItemDto {
        return TagListItemDto(
            id = from.tag.id,
            name = from.tag.name,
            color = from.tag.color,
            durationTotal = from.durationTotal,
            durationBreaks = from.durationBreaks
        )
    }
}
