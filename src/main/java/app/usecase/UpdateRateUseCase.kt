/*
 * Stores a rate without a user id. fetch casts its argument to Params, and updateRate runs
 * insertRate on the IO dispatcher.
 */
package app.usecase

import android.content.Context
import app.core.AppCoroutineDispatchers
import app.data.repository.RateRepository
import app.sync2.SyncInvoker
import com.quadedor.apps.timesheet.data.entities.Rate
import kotlinx.coroutines.withContext

class UpdateRateUseCase(private val applicationContext: Context, private val rateRepository: RateRepository,
                        private val dispatchers: AppCoroutineDispatchers) : SyncInvoker<Any?, Unit>(applicationContext) {

    /**
     * fetch accepts Any? per SyncInvoker<Any?, Unit>, but anything other than this type fails the
     * cast with ClassCastException.
     */
    data class Params(val rate: Rate, val activatedTeams: Boolean?)

    override suspend fun fetch(parameters: Any?) =
            updateRate(parameters as Params)

    protected suspend fun updateRate(params: Params) = withContext(dispatchers.io) {
        rateRepository.insertRate(params.rate, params.activatedTeams)
    }
}
