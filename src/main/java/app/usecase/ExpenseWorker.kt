/*
 * Inserts an expense through the repository on the IO dispatcher. Unlike the update worker, its
 * Params carries no user id, only the expense and a nullable teams flag passed through as given.
 * Nothing is returned; any repository exception propagates out of fetch.
 */
package app.usecase

import android.content.Context
import app.core.AppCoroutineDispatchers
import app.data.repository.ExpenseRepository
import app.sync2.SyncInvoker
import com.quadedor.apps.timesheet.data.entities.Expense
import kotlinx.coroutines.withContext

class ExpenseWorker(
    private val applicationContext: Context,
    private val expenseRepository: ExpenseRepository,
    private val dispatchers: AppCoroutineDispatchers,
) : SyncInvoker<ExpenseWorker.Params, Unit>(applicationContext) {

    override suspend fun fetch(params: Params) {
        withContext(dispatchers.io) {
            expenseRepository.insertExpense(
                params.expense,
                params.activatedTeams
            )
        }
    }

    data class Params(
        val expense: Expense,
        val activatedTeams: Boolean?
    )
}
