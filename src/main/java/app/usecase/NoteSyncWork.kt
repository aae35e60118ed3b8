/*
 * Implements the fetch step of a SyncInvoker for note parameters by passing them unchanged to the
 * note repository's updateNotes on the injected IO dispatcher.
 */
package app.usecase

import android.content.Context
import app.core.AppCoroutineDispatchers
import app.data.repository.NoteRepository
import app.filters.NoteListParams
import app.sync2.SyncInvoker
import kotlinx.coroutines.withContext

/**
 * Passes the given [NoteListParams] to [NoteRepository.updateNotes] on the IO dispatcher.
 */
class NoteSyncWork(
    applicationContext: Context,
    private val noteRepository: NoteRepository,
    private val dispatchers: AppCoroutineDispatchers,
) : SyncInvoker<NoteListParams, Unit>(applicationContext) {

    // region[ManagerImplementation]
    override suspend fun fetch(params: NoteListParams) {
        syncNotes(params)
    }

    protected suspend fun syncNotes(params: NoteListParams) {
        // fetch stays suspended until updateNotes completes. Any value it returns is ignored, so
        // fetch yields Unit, and exceptions propagate to the caller.
        withContext(dispatchers.io) {
            noteRepository.updateNotes(params)
        }
    }
    // endregion
}
