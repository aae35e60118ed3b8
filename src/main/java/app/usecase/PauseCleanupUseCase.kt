/*
 * Deletes one pause by id as a SyncInvoker task. fetch forwards the PauseParams to clearPauses,
 * which calls deletePauseById on the io dispatcher and completes with Unit.
 */
package app.usecase

import android.content.Context
import app.core.AppCoroutineDispatchers
import app.data.repository.PauseRepository
import app.filters.PauseParams
import app.sync2.SyncInvoker
import kotlinx.coroutines.withContext

internal class PauseCleanupUseCase(
    private val applicationContext: Context,
    private val pauseRepository: PauseRepository,
    private val dispatchers: AppCoroutineDispatchers,
) : SyncInvoker<PauseParams, Unit>(applicationContext) {

    override suspend fun fetch(params: PauseParams) = clearPauses(params)

    protected suspend fun clearPauses(params: PauseParams): Unit = withContext(dispatchers.io) {
        // Only pauseId is read from the params.
        pauseRepository.deletePauseById(params.pauseId)
    }
}
