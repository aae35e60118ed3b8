/*
 * Turns the repository's paged expense records into list-item DTOs and stamps each with flags for
 * the current user. Each collection builds a new Pager from params.pagingConfig, maps every page
 * item through ExpenseListItemMapper, overrides three flags on the copy, and re-emits the page,
 * with the whole chain running on the IO dispatcher.
 */
package app.usecase2

import app.model2.ExpenseDetails
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.map
import app.data.repository.ExpenseRepository
import app.filters.ExpenseListParams
import app.mapper.ExpenseListItemMapper
import app.sync2.ScopedFlowUseCase
import com.quadedor.apps.timesheet.data.dtos.ExpenseListItemDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ExpenseListUseCase2(
    private val expenseRepository: ExpenseRepository,
    private val expenseWrapperMapper: ExpenseListItemMapper
) : ScopedFlowUseCase<ExpenseListParams, PagingData<ExpenseListItemDto>>() {

    override fun execute(params: ExpenseListParams): Flow<PagingData<ExpenseListItemDto>> =
        flow<PagingData<ExpenseListItemDto>> {
            // Paging calls this factory again whenever it needs a new source after invalidation,
            // so each call must return a fresh PagingSource from the repository.
            Pager(config = params.pagingConfig) {
                expenseRepository.pagingSource(params)
            }.flow.collect { pagingData: PagingData<ExpenseDetails> ->
                val mappedData = pagingData.map { wrapper ->
                    val dto = expenseWrapperMapper.map(wrapper)
                    val ownerUserId = wrapper.expense.user

                    // Set for entries of the current user and for entries without an owner
                    val readOnly = ownerUserId == params.userId || ownerUserId.isNullOrEmpty()
                    // All three flags get one value: owner "u1" with userId "u1" gives true, owner
                    // "u2" gives false, and a null or empty owner gives true.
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
