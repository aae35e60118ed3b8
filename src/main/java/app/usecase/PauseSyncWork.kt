/*
 * Implements the fetch step of a SyncInvoker for pause parameters by passing them unchanged to the
 * pause repository's updatePauses on the injected IO dispatcher.
 */
package app.usecase

import android.content.Context
import app.core.AppCoroutineDispatchers
import app.data.repository.PauseRepository
import app.filters.PauseListParams
import app.sync2.SyncInvoker
import kotlinx.coroutines.withContext

/**
 * Passes the given [PauseListParams] to [PauseRepository.updatePauses] on the IO dispatcher.
 */
class PauseSyncWork(
    applicationContext: Context,
    private val pauseRepository: PauseRepository,
    private val dispatchers: AppCoroutineDispatchers,
) : SyncInvoker<PauseListParams, Unit>(applicationContext) {

    // region[ManagerImplementation]
    override suspend fun fetch(params: PauseListParams) {
        syncPauses(params)
    }

    protected suspend fun syncPauses(params: PauseListParams) {
        // fetch stays suspended until updatePauses completes. Any value it returns is ignored, so
        // fetch yields Unit, and exceptions propagate to the caller.
        withContext(dispatchers.io) {
            pauseRepository.updatePauses(params)
        }
    }
    // endregion
}
