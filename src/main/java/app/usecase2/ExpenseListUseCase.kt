/*
 * Passes expense params to the repository query and runs that flow on Dispatchers.IO, so the
 * ChannelFlow base gets one nullable ExpenseDetails stream.
 */
package app.usecase2

import app.model2.ExpenseDetails
import com.quadedor.apps.timesheet.data.entities.Expense
import app.data.repository.ExpenseRepository
import app.filters.ExpenseParams
import app.sync2.ChannelFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

/** Expense list flow for the given params. */
class ExpenseListUseCase(private val expenseRepository: ExpenseRepository) :
    ChannelFlow<ExpenseParams, ExpenseDetails?>() {

    /**
     * A null emission reaches collectors as is, since nothing here filters or maps it.
     */
    override fun transform(params: ExpenseParams): Flow<ExpenseDetails?> =
        expenseRepository.queryExpenses(params).flowOn(Dispatchers.IO)
}
