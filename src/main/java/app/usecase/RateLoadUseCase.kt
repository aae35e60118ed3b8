/*
 * Loads rate data by passing the user id, rate id and activated-teams flag from the parameters to
 * the rate repository; a null from the repository is returned as is.
 */
package app.usecase

import app.model2.RateWrapper
import app.data.repository.RateRepository
import app.filters.RateParams
import app.sync2.SuspendProducer

class RateLoadUseCase(private val rateRepository: RateRepository) :
    SuspendProducer<RateParams, RateWrapper?>() {
    override suspend fun produce(params: RateParams): RateWrapper? {
        return loadRates(params)
    }

    private suspend fun loadRates(rateParams: RateParams): RateWrapper? {
        return rateRepository.loadRates(rateParams.userId, rateParams.rateId, rateParams.activatedTeams)
    }
}
