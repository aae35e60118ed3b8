/*
 * Converts TaskTag link records between entity and sync DTO form. toJson copies every field but
 * dirty, and fromJson rebuilds the entity with dirty set to false.
 */
package app.mapper2

import com.quadedor.apps.timesheet.data.entities.TaskTag
import io.timesheet.sync.model.TaskTagSyncDto

class TaskTagSyncConverter : app.mapper.Converter<TaskTagSyncDto, TaskTag> {

    fun toJson(from: TaskTag): TaskTagSyncDto {
        return from.let { entity ->
            TaskTagSyncDto(
                id = entity.id,
                taskId = entity.taskId,
                tagId = entity.tagId,
                user = entity.user,
                deleted = entity.deleted,
                created = entity.created,
                lastUpdate = entity.lastUpdate
            )
        }
    }

    /**
     * taskId and tagId must both be present, as must id, deleted, created and lastUpdate, or
     * NullPointerException is thrown; only user may be null.
     */
    override fun fromJson(from: TaskTagSyncDto): TaskTag {
        return from.let { snuggyJson ->
            TaskTag(
                id = snuggyJson.id!!,
                taskId = snuggyJson.taskId!!,
                tagId = snuggyJson.tagId!!,
                user = snuggyJson.user,
                deleted = snuggyJson.deleted!!,
                created = snuggyJson.created!!,
                dirty = false,
                lastUpdate = snuggyJson.lastUpdate!!
            )
        }
    }
}
