/*
 * Builds a paged stream of rate list items. A Pager asks the repository for a fresh paging source
 * on each invalidation. Every emitted page batch is mapped from wrappers to DTOs, with the edit
 * and selection flags taken from the row's team member.
 */
package app.usecase2

import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.map
import app.data.repository.RateRepository
import app.filters.RateListParams
import app.mapper.RateListItemMapper
import app.model2.RateWrapper
import app.sync2.ScopedFlowUseCase
import com.quadedor.apps.timesheet.data.dtos.RateListItemDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn

class RateFlowUseCase(
  private val rateRepository: RateRepository,
  private val rateWrapperMapper: RateListItemMapper,
) : ScopedFlowUseCase<RateListParams, PagingData<RateListItemDto>>() {

  /**
   * The factory lambda captures params once, so every regenerated paging source uses the same
   * filters; new filters need a new execute call.
   */
  override fun execute(params: RateListParams): Flow<PagingData<RateListItemDto>> =
    Pager(
      config = params.pagingConfig,
      pagingSourceFactory = {
        rateRepository.getRateSummaries(
          params.userId,
          params.activatedTeams,
          params.teamId,
          params.search,
          params.status,
        )
      },
    ).flow.toDtoFlow(rateWrapperMapper).flowOn(Dispatchers.IO)

  /*
   * Map each rate wrapper to its DTO representation while preserving
   * paging semantics.
   */
  private class RateFlow(
    private val upstream: Flow<PagingData<RateWrapper>>,
    private val rateWrapperMapper: RateListItemMapper,
  ) : Flow<PagingData<RateListItemDto>> {

    // Each collection of this flow starts its own collection of the Pager's flow.
    override suspend fun collect(collector: FlowCollector<PagingData<RateListItemDto>>) {
      upstream.collect(RateCollector(collector, rateWrapperMapper))
    }

    /*
     * Collect paging data items and map them before forwarding
     * to the downstream collector.
     */
    private class RateCollector(
      private val downstream: FlowCollector<PagingData<RateListItemDto>>,
      private val rateWrapperMapper: RateListItemMapper,
    ) : FlowCollector<PagingData<RateWrapper>> {

      /**
       * PagingData.map applies the transform to items as pages load, not to a finished list.
       */
      override suspend fun emit(value: PagingData<RateWrapper>) {
        downstream.emit(
          value.map { wrapper ->
            val dto = rateWrapperMapper.map(wrapper)
            val current = wrapper
            val member = current.teamMember
            // A row with no team member is both editable and selectable; otherwise both flags
            // follow isManagerOrAdmin. For example, a member for whom it is false gets false for
            // both.
            dto.copy(
              editable = member?.isManagerOrAdmin ?: true,
              selectable = member?.isManagerOrAdmin ?: true,
            )
          }
        )
      }
    }
  }

  /*
   * Convert the paged flow into a DTO flow using the
   * supplied mapper.
   */
  private fun Flow<PagingData<RateWrapper>>.toDtoFlow(
    rateWrapperMapper: RateListItemMapper,
  ): Flow<PagingData<RateListItemDto>> {
    return RateFlow(this, rateWrapperMapper)
  }
}
