/*
 * Implements the fetch step of a SyncInvoker for expense parameters by calling the expense
 * repository's removeAll with them, moving that call onto the injected IO dispatcher so the caller
 * suspends instead of blocking.
 */
package app.usecase

import android.content.Context
import app.core.AppCoroutineDispatchers
import app.data.repository.ExpenseRepository
import app.filters.ExpenseListParams
import app.sync2.SyncInvoker
import kotlinx.coroutines.withContext

/**
 * Passes the given [ExpenseListParams] to [ExpenseRepository.removeAll] on the IO dispatcher.
 */
class ExpenseSyncWork(
    applicationContext: Context,
    private val expenseRepository: ExpenseRepository,
    private val dispatchers: AppCoroutineDispatchers,
) : SyncInvoker<ExpenseListParams, Unit>(applicationContext) {

    // region[ManagerImplementation]
    override suspend fun fetch(params: ExpenseListParams) {
        syncExpenses(params)
    }

    protected suspend fun syncExpenses(params: ExpenseListParams) {
        // withContext keeps fetch suspended until removeAll finishes, so any exception it throws
        // reaches whoever called fetch.
        withContext(dispatchers.io) {
            expenseRepository.removeAll(params)
        }
    }
    // endregion
}
