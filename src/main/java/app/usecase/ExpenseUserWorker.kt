/*
 * Updates an existing expense through the repository, switching to the IO dispatcher for the
 * duration of the call. Params pairs the expense with a nullable user id and a nullable teams
 * flag, both forwarded unchanged; fetch yields Unit, so callers see only completion or a thrown
 * exception.
 */
package app.usecase

import android.content.Context
import app.core.AppCoroutineDispatchers
import app.data.repository.ExpenseRepository
import app.sync2.SyncInvoker
import com.quadedor.apps.timesheet.data.entities.Expense
import kotlinx.coroutines.withContext

class ExpenseUserWorker(
    private val applicationContext: Context,
    private val expenseRepository: ExpenseRepository,
    private val dispatchers: AppCoroutineDispatchers,
) : SyncInvoker<ExpenseUserWorker.Params, Unit>(applicationContext) {

    override suspend fun fetch(params: Params) {
        withContext(dispatchers.io) {
            expenseRepository.updateExpense(
                params.expense,
                params.userId,
                params.activatedTeams
            )
        }
    }

    data class Params(
        val expense: Expense,
        val userId: String?,
        val activatedTeams: Boolean?
    )
}
