/*
 * Updates a rate for a given user. fetch casts its argument to Params, and updateRateForUser calls
 * updateRate on the IO dispatcher with the rate, the user id and the teams flag.
 */
package app.usecase

import android.content.Context
import app.core.AppCoroutineDispatchers
import app.data.repository.RateRepository
import app.sync2.SyncInvoker
import com.quadedor.apps.timesheet.data.entities.Rate
import kotlinx.coroutines.withContext

class UpdateRateForUserUseCase(private val applicationContext: Context, private val rateRepository: RateRepository,
                               private val dispatchers: AppCoroutineDispatchers) : SyncInvoker<Any?, Unit>(applicationContext) {

    /**
     * userId and activatedTeams may both be null, and neither is checked here before reaching the
     * repository.
     */
    data class Params(val rate: Rate, val userId: String?, val activatedTeams: Boolean?)

    override suspend fun fetch(parameters: Any?) =
            updateRateForUser(parameters as Params)

    protected suspend fun updateRateForUser(params: Params) = withContext(dispatchers.io) {
        rateRepository.updateRate(params.rate, params.userId, params.activatedTeams)
    }
}
