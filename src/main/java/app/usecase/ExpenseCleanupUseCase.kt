/*
 * Deletes one expense as a SyncInvoker task. fetch forwards the ExpenseParams to clearExpenses,
 * which runs the repository delete on the io dispatcher, so the calling coroutine's thread is not
 * blocked.
 */
package app.usecase

import android.content.Context
import app.core.AppCoroutineDispatchers
import app.data.repository.ExpenseRepository
import app.filters.ExpenseParams
import app.sync2.SyncInvoker
import kotlinx.coroutines.withContext

internal class ExpenseCleanupUseCase(
    private val applicationContext: Context,
    private val expenseRepository: ExpenseRepository,
    private val dispatchers: AppCoroutineDispatchers,
) : SyncInvoker<ExpenseParams, Unit>(applicationContext) {

    override suspend fun fetch(params: ExpenseParams) = clearExpenses(params)

    protected suspend fun clearExpenses(params: ExpenseParams): Unit = withContext(dispatchers.io) {
        // Only expenseId is read from the params.
        expenseRepository.deleteExpense(params.expenseId)
    }
}
