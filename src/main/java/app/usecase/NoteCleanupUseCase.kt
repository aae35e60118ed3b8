/*
 * Deletes one note by id as a SyncInvoker task. fetch forwards the NoteParams to clearNotes, which
 * calls deleteNoteById on the io dispatcher and completes with Unit.
 */
package app.usecase

import android.content.Context
import app.core.AppCoroutineDispatchers
import app.data.repository.NoteRepository
import app.filters.NoteParams
import app.sync2.SyncInvoker
import kotlinx.coroutines.withContext

internal class NoteCleanupUseCase(
    private val applicationContext: Context,
    private val noteRepository: NoteRepository,
    private val dispatchers: AppCoroutineDispatchers,
) : SyncInvoker<NoteParams, Unit>(applicationContext) {

    override suspend fun fetch(params: NoteParams) = clearNotes(params)

    protected suspend fun clearNotes(params: NoteParams): Unit = withContext(dispatchers.io) {
        // Only noteId is read from the params.
        noteRepository.deleteNoteById(params.noteId)
    }
}
