package app.mapper2

import com.quadedor.apps.timesheet.data.entities.Note
import io.timesheet.sync.model.NoteSyncDto

/**
 * Note <-> NoteSyncDto for the note sync, on the pattern of the *SyncConverter classes. The DTO's driveId is the
 * uploaded file's name and its uri the local file Uri, as in the entity's XML names.
 */
class NoteMapper : app.mapper.Converter<NoteSyncDto, Note> {

    fun toSyncModel(from: Note): NoteSyncDto = NoteSyncDto(
        id = from.id,
        user = from.user,
        deleted = from.deleted,
        lastUpdate = from.lastUpdate,
        created = from.created,
        taskId = from.taskId,
        text = from.text,
        dateTime = from.dateTime,
        uri = from.fileUri,
        driveId = from.fileName,
    )

    /** id, taskId, dateTime and the bookkeeping fields must be present, or !! throws. */
    override fun fromJson(from: NoteSyncDto): Note = Note(
        id = from.id!!,
        taskId = from.taskId!!,
        dateTime = from.dateTime!!,
        text = from.text,
        fileName = from.driveId,
        fileUri = from.uri,
        user = from.user,
        created = from.created!!,
        lastUpdate = from.lastUpdate!!,
        dirty = false,
        deleted = from.deleted!!,
    )
}
