/*
 * Builds a RateListItemDto from the rate inside a RateWrapper, copying its id, title, factor,
 * extra and enabled flag.
 */
package app.mapper

import app.model2.RateWrapper
import com.quadedor.apps.timesheet.data.dtos.RateListItemDto

class RateListItemMapper {

    fun map(from: RateWrapper): RateListItemDto {
        return RateListItemDto(
            id = from.rate.id,
            title = from.rate.title,
            factor = from.rate.factor,
            extra = from.rate.extra,
            enabled = from.rate.enabled
        )
    }
}
