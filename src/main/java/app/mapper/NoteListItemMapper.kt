/*
 * Builds a NoteListItemDto from the note inside a NoteDetailData, copying its id, date, text and
 * file reference unchanged.
 */
package app.mapper

import app.model2.NoteDetailData
import com.quadedor.apps.timesheet.data.dtos.NoteListItemDto

class NoteListItemMapper {

    fun map(from: NoteDetailData): NoteListItemDto {
        return NoteListItemDto(
            id = from.note.id,
            dateTime = from.note.dateTime,
            text = from.note.text,
            fileName = from.note.fileName,
            fileUri = from.note.fileUri
        )
    }
}
