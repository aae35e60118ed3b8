/*
 * Turns rate list parameters into an observed nullable integer from the repository, with the
 * upstream work moved onto the IO dispatcher.
 */
package app.usecase2

import app.data.repository.RateRepository
import app.filters.RateListParams
import app.sync2.ChannelFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

/**
 * Observes the rates matching the given list parameters.
 */
class GetRateSearchUseCase(
  private val rateRepository: RateRepository,
) : ChannelFlow<RateListParams, Int?>() {

  /**
   * Parameters are passed by position, so their order must match the order that observeRates
   * declares; no filtering happens here.
   */
  override fun transform(params: RateListParams): Flow<Int?> =
    rateRepository.observeRates(
      params.userId,
      params.activatedTeams,
      params.teamId,
      params.search,
      params.status,
    ).flowOn(Dispatchers.IO)
}
