/*
 * Inserts a note through the repository on the IO dispatcher, taking only the note and a nullable
 * teams flag, with no user id. fetch returns Unit once the insert completes, and a repository
 * exception propagates to the caller.
 */
package app.usecase

import android.content.Context
import app.core.AppCoroutineDispatchers
import app.data.repository.NoteRepository
import app.sync2.SyncInvoker
import com.quadedor.apps.timesheet.data.entities.Note
import kotlinx.coroutines.withContext

class NoteWorker(
    private val applicationContext: Context,
    private val noteRepository: NoteRepository,
    private val dispatchers: AppCoroutineDispatchers,
) : SyncInvoker<NoteWorker.Params, Unit>(applicationContext) {

    override suspend fun fetch(params: Params) {
        withContext(dispatchers.io) {
            noteRepository.insertNote(
                params.note,
                params.activatedTeams
            )
        }
    }

    data class Params(
        val note: Note,
        val activatedTeams: Boolean?
    )
}
