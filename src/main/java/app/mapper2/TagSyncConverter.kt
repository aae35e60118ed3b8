/*
 * Maps Tag entities to TagSyncDto and back. toJson copies each field except dirty. fromJson
 * asserts that id, name, color, archived, deleted, created and lastUpdate are non-null, and sets
 * dirty to false on the Tag it builds.
 */
package app.mapper2

import com.quadedor.apps.timesheet.data.entities.Tag
import io.timesheet.sync.model.TagSyncDto

class TagSyncConverter : app.mapper.Converter<TagSyncDto, Tag> {

    fun toJson(from: Tag): TagSyncDto {
        return from.let { entity ->
            TagSyncDto(
                id = entity.id,
                teamId = entity.teamId,
                name = entity.name,
                color = entity.color,
                archived = entity.archived,
                user = entity.user,
                deleted = entity.deleted,
                created = entity.created,
                lastUpdate = entity.lastUpdate
            )
        }
    }

    /**
     * teamId and user pass through as given and may be null; any other missing field throws
     * NullPointerException and no Tag is returned.
     */
    override fun fromJson(from: TagSyncDto): Tag {
        return from.let { snuggyJson ->
            Tag(
                id = snuggyJson.id!!,
                teamId = snuggyJson.teamId,
                name = snuggyJson.name!!,
                color = snuggyJson.color!!,
                archived = snuggyJson.archived!!,
                user = snuggyJson.user,
                deleted = snuggyJson.deleted!!,
                created = snuggyJson.created!!,
                dirty = false,
                lastUpdate = snuggyJson.lastUpdate!!
            )
        }
    }
}
