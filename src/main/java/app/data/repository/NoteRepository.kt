/*
 * Gives callers one place to write and read notes, forwarding each call to NoteDao and also
 * handing that dao to SyncRepository.
 */
package app.data.repository

import app.model2.NoteDetailData
import androidx.paging.PagingSource
import app.data.dao.NoteDao
import app.filters.NoteListParams
import app.filters.NoteParams
import com.quadedor.apps.timesheet.data.entities.Note
import kotlinx.coroutines.flow.Flow

class NoteRepository(private val noteDao: NoteDao) : SyncRepository(noteDao) {
    suspend fun insertNote(note: Note, notify: Boolean?) {
        noteDao.insert(note)
    }

    fun deleteNoteById(id: String) {
        noteDao.deleteNote(id)
    }

    /**
     * Emits nullable NoteDetailData, so collectors must handle null.
     */
    fun observeNotes(params: NoteParams): Flow<NoteDetailData?> {
        return noteDao.observeNote(params)
    }

    fun observeNoteCount(params: NoteListParams): Flow<Int> {
        return noteDao.countNotes(params)
    }

    /**
     * Returns an Int-keyed Paging source that the dao builds from the list params.
     */
    fun pagedNotes(params: NoteListParams): PagingSource<Int, NoteDetailData> {
        return noteDao.getNoteList(params)
    }

    fun updateNotes(params: NoteListParams) {
        noteDao.updateNotes(params)
    }

    suspend fun updateNote(note: Note, source: String? = null, notify: Boolean? = false) {
        noteDao.update(note)
    }
}
