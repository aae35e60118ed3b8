/*
 * Produces the paged pause list shown to the user. Each collection starts a new Pager over the
 * repository's paged pauses, maps every PauseWrapper through PauseListItemMapper, and then sets
 * the item's selectable, editable and clickable flags from the pause's owner compared with
 * params.userId. Pages are re-emitted as PagingData, transformed lazily per item, with the
 * upstream on the IO dispatcher.
 */
package app.usecase2

import app.model2.PauseWrapper
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.map
import app.data.repository.PauseRepository
import app.filters.PauseListParams
import app.mapper.PauseListItemMapper
import app.sync2.ScopedFlowUseCase
import com.quadedor.apps.timesheet.data.dtos.PauseListItemDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class PauseListUseCase(
    private val pauseRepository: PauseRepository,
    private val pauseWrapperMapper: PauseListItemMapper
) : ScopedFlowUseCase<PauseListParams, PagingData<PauseListItemDto>>() {

    override fun execute(params: PauseListParams): Flow<PagingData<PauseListItemDto>> =
        flow<PagingData<PauseListItemDto>> {
            // Paging calls this factory again whenever it needs a new source after invalidation,
            // so each call has to return a fresh PagingSource from the repository.
            Pager(config = params.pagingConfig) {
                pauseRepository.pagedPauses(params)
            }.flow.collect { pagingData: PagingData<PauseWrapper> ->
                val mappedData = pagingData.map { wrapper ->
                    val dto = pauseWrapperMapper.map(wrapper)
                    val ownerUserId = wrapper.pause.user

                    // Set for entries of the current user and for entries without an owner
                    val readOnly = ownerUserId == params.userId || ownerUserId.isNullOrEmpty()
                    // One boolean feeds all three flags: with userId "u1", owner "u1" sets them
                    // true, owner "u2" sets them false, and a null or empty owner sets them true.
                    val locked = readOnly
                    val hidden = ownerUserId == params.userId || ownerUserId.isNullOrEmpty()

                    dto.copy(
                        selectable = readOnly,
                        editable = locked,
                        clickable = hidden
                    )
                }
                emit(mappedData)
            }
        }.flowOn(Dispatchers.IO)
}
