/*
 * Implements the fetch step of a SyncInvoker whose input is its own nested Params type. It spreads
 * those filter values as positional arguments into the rate repository's queryRates on the IO
 * dispatcher. Whatever queryRates returns is discarded, so fetch yields Unit.
 */
package app.usecase

import android.content.Context
import app.core.AppCoroutineDispatchers
import app.data.repository.RateRepository
import app.model.ListSelectionState
import app.sync2.SyncInvoker
import kotlinx.coroutines.withContext

/**
 * Passes the filter values of [Params] to [RateRepository.queryRates] on the IO dispatcher.
 */
class RateUpdateWork(
    applicationContext: Context,
    private val rateRepository: RateRepository,
    private val dispatchers: AppCoroutineDispatchers,
) : SyncInvoker<RateUpdateWork.Params, Unit>(applicationContext) {

    // region[ManagerImplementation]
    override suspend fun fetch(params: Params) {
        updateRate(params)
    }

    protected suspend fun updateRate(params: Params) {
        withContext(dispatchers.io) {
            // These arguments are positional, so their order must match queryRates' parameters.
            // Reordering the Params fields leaves this call unchanged, but reordering these lines
            // would silently swap the values of the four nullable Strings.
            rateRepository.queryRates(
                params.userId,
                params.activatedTeams,
                params.teamId,
                params.search,
                params.status,
                params.selection
            )
        }
    }
    // endregion

    data class Params(
        val userId: String?,
        val activatedTeams: Boolean?,
        val teamId: String?,
        val search: String?,
        val status: String?,
        val selection: ListSelectionState
    )
}
