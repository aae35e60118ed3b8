/*
 * Feeds list params to the repository's expense observation, which yields ExpenseCounterDto
 * values, and moves that upstream work onto Dispatchers.IO for the ChannelFlow base.
 */
package app.usecase2

import com.quadedor.apps.timesheet.data.dtos.ExpenseCounterDto
import app.data.repository.ExpenseRepository
import app.filters.ExpenseListParams
import app.sync2.ChannelFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

/** Observes the expenses matching the given params on the IO dispatcher. */
class ExpenseSummaryUseCase(private val expenseRepository: ExpenseRepository) :
    ChannelFlow<ExpenseListParams, ExpenseCounterDto>() {

    /**
     * Each counter the repository emits reaches collectors unchanged.
     */
    override fun transform(params: ExpenseListParams): Flow<ExpenseCounterDto> =
        expenseRepository.observeExpenses(params).flowOn(Dispatchers.IO)
}
