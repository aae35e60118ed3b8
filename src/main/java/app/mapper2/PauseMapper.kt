package app.mapper2

import com.quadedor.apps.timesheet.data.entities.Pause
import io.timesheet.sync.model.PauseSyncDto

/** Pause <-> PauseSyncDto for the pause sync, on the pattern of the *SyncConverter classes. */
class PauseMapper : app.mapper.Converter<PauseSyncDto, Pause> {

    /** Copies each field one to one; running is not sent, as for tasks. */
    fun toJson(from: Pause): PauseSyncDto = PauseSyncDto(
        id = from.id,
        user = from.user,
        deleted = from.deleted,
        lastUpdate = from.lastUpdate,
        created = from.created,
        taskId = from.taskId,
        description = from.description,
        startDateTime = from.startDateTime,
        endDateTime = from.endDateTime,
    )

    /** id, taskId, startDateTime and the bookkeeping fields must be present, or !! throws. */
    override fun fromJson(from: PauseSyncDto): Pause = Pause(
        id = from.id!!,
        taskId = from.taskId!!,
        startDateTime = from.startDateTime!!,
        endDateTime = from.endDateTime,
        description = from.description,
        user = from.user,
        created = from.created!!,
        lastUpdate = from.lastUpdate!!,
        dirty = false,
        deleted = from.deleted!!,
    )
}
