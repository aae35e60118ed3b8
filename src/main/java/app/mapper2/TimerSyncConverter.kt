/*
 * Maps Timer entities to TimerSyncDto and back, copying field for field. dirty is dropped on the
 * way out and set to false on the way in.
 */
package app.mapper2

import com.quadedor.apps.timesheet.data.entities.Timer
import io.timesheet.sync.model.TimerSyncDto

class TimerSyncConverter : app.mapper.Converter<TimerSyncDto, Timer> {

    fun toJson(from: Timer): TimerSyncDto {
        return from.let { entity ->
            TimerSyncDto(
                id = entity.id,
                status = entity.status,
                taskId = entity.taskId,
                pauseId = entity.pauseId,
                user = entity.user,
                deleted = entity.deleted,
                created = entity.created,
                lastUpdate = entity.lastUpdate
            )
        }
    }

    /**
     * taskId, pauseId and user may be null, so a DTO with neither taskId nor pauseId still
     * converts. A null id, status, deleted, created or lastUpdate throws NullPointerException.
     */
    override fun fromJson(from: TimerSyncDto): Timer {
        return from.let { snuggyJson ->
            Timer(
                id = snuggyJson.id!!,
                status = snuggyJson.status!!,
                taskId = snuggyJson.taskId,
                pauseId = snuggyJson.pauseId,
                user = snuggyJson.user,
                deleted = snuggyJson.deleted!!,
                created = snuggyJson.created!!,
                dirty = false,
                lastUpdate = snuggyJson.lastUpdate!!
            )
        }
    }
}
