package app.usecase2

import app.data.repository.FilterPreferences
import app.sync2.ChannelFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class GetFiltersUseCase(
  private val filterRepository: FilterPreferences,
) : ChannelFlow<Unit, RateFilters>() {

  override fun transform(params: Unit): Flow<RateFilters> =
    filterRepository.rateFilters.flowOn(Dispatchers.IO)
}
