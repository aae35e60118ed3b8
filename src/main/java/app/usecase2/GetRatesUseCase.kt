/*
 * Observes one wrapped rate for the given rate, user and team parameters, with the repository flow
 * moved onto the IO dispatcher.
 */
package app.usecase2

import app.model2.RateWrapper
import com.quadedor.apps.timesheet.data.entities.Rate
import app.data.repository.RateRepository
import app.filters.RateParams
import app.sync2.ChannelFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class GetRatesUseCase(
  private val rateRepository: RateRepository,
) : ChannelFlow<RateParams, RateWrapper?>() {

  /**
   * The manager permission is passed straight to the repository, and any null emission reaches
   * collectors unchanged.
   */
  override fun transform(params: RateParams): Flow<RateWrapper?> =
    rateRepository.observeRate(
      params.rateId,
      params.userId,
      params.activatedTeams,
      params.hasManagerPermission,
    ).flowOn(Dispatchers.IO)
}
