/*
 * Updates an existing note through the repository, mirroring the expense update worker: Params
 * carries the note plus an optional user id and teams flag. The single repository call is the
 * whole job, and its failure surfaces as an exception from fetch.
 */
package app.usecase

import android.content.Context
import app.core.AppCoroutineDispatchers
import app.data.repository.NoteRepository
import app.sync2.SyncInvoker
import com.quadedor.apps.timesheet.data.entities.Note
import kotlinx.coroutines.withContext

class NoteUserWorker(
    private val applicationContext: Context,
    private val noteRepository: NoteRepository,
    private val dispatchers: AppCoroutineDispatchers,
) : SyncInvoker<NoteUserWorker.Params, Unit>(applicationContext) {

    /**
     * Updates the note on the IO dispatcher; the nullable userId and activatedTeams are forwarded
     * unchanged.
     */
    override suspend fun fetch(params: Params) {
        withContext(dispatchers.io) {
            noteRepository.updateNote(
                params.note,
                params.userId,
                params.activatedTeams
            )
        }
    }

    /**
     * Neither userId nor activatedTeams is checked or defaulted here, so a null reaches the
     * repository as null.
     */
    data class Params(
        val note: Note,
        val userId: String?,
        val activatedTeams: Boolean?
    )
}
