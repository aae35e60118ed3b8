/*
 * Converts between the local Rate entity and its sync DTO in both directions. toJson copies every
 * field except dirty onto a RateSyncDto. fromJson rebuilds a Rate, requires most fields to be
 * present and marks the result as not dirty, so a Rate sent out and read back loses its pending
 * local-change flag.
 */
package app.mapper2

import com.quadedor.apps.timesheet.data.entities.Rate
import io.timesheet.sync.model.RateSyncDto

class RateSyncConverter : app.mapper.Converter<RateSyncDto, Rate> {

    /**
     * Copies each value one to one, without checks; dirty has no DTO counterpart and is dropped.
     */
    fun toJson(from: Rate): RateSyncDto {
        return from.let { entity ->
            RateSyncDto(
                id = entity.id,
                title = entity.title,
                factor = entity.factor,
                extra = entity.extra,
                enabled = entity.enabled,
                archived = entity.archived,
                teamId = entity.teamId,
                user = entity.user,
                deleted = entity.deleted,
                created = entity.created,
                lastUpdate = entity.lastUpdate
            )
        }
    }

    /**
     * Only teamId and user may be null; a null in any !!-asserted field throws
     * NullPointerException before a Rate is built.
     */
    override fun fromJson(from: RateSyncDto): Rate {
        return from.let { snuggyJson ->
            Rate(
                id = snuggyJson.id!!,
                title = snuggyJson.title!!,
                factor = snuggyJson.factor!!,
                extra = snuggyJson.extra!!,
                enabled = snuggyJson.enabled!!,
                archived = snuggyJson.archived!!,
                teamId = snuggyJson.teamId,
                user = snuggyJson.user,
                deleted = snuggyJson.deleted!!,
                created = snuggyJson.created!!,
                dirty = false,
                lastUpdate = snuggyJson.lastUpdate!!
            )
        }
    }
}
