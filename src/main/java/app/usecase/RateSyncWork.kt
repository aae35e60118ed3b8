/*
 * Implements the fetch step of a SyncInvoker for single-rate parameters. It unpacks RateParams
 * into named arguments for the rate repository's deleteRate and runs that call on the IO
 * dispatcher, suspending until it finishes.
 */
package app.usecase

import android.content.Context
import app.core.AppCoroutineDispatchers
import app.data.repository.RateRepository
import app.filters.RateParams
import app.sync2.SyncInvoker
import kotlinx.coroutines.withContext

/**
 * Passes the given [RateParams] to [RateRepository.deleteRate] on the IO dispatcher.
 */
class RateSyncWork(
    applicationContext: Context,
    private val rateRepository: RateRepository,
    private val dispatchers: AppCoroutineDispatchers,
) : SyncInvoker<RateParams, Unit>(applicationContext) {

    // region[ManagerImplementation]
    override suspend fun fetch(params: RateParams) {
        syncRates(params)
    }

    protected suspend fun syncRates(params: RateParams) {
        withContext(dispatchers.io) {
            // As in the project variant, activatedTeams is mapped to checkPermission. The named
            // form keeps the call correct even if deleteRate's parameter order changes.
            rateRepository.deleteRate(
                rateId = params.rateId,
                userId = params.userId,
                checkPermission = params.activatedTeams,
                teamId = params.teamId,
            )
        }
    }
    // endregion
}
