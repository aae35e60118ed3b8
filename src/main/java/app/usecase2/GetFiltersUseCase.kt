/*
 * Exposes the stored rate filters as a flow. flowOn moves the upstream preference work onto the IO
 * dispatcher, while collection stays in the caller's context.
 */
package app.usecase2

import com.quadedor.apps.timesheet.data.dtos.filters.RateFilterDto
import app.data.repository.FilterPreferences
import app.sync2.ChannelFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class GetFiltersUseCase(
  private val filterRepository: FilterPreferences,
) : ChannelFlow<Unit, RateFilterDto>() {

  override fun transform(params: Unit): Flow<RateFilterDto> =
    filterRepository.rateFilters().flowOn(Dispatchers.IO)
}
