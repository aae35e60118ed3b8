/*
 * Hands expense writes, deletes and reads to the expense DAO, one DAO method per call, with no
 * permission checks. Reads come back as flows of a count summary or of a single expense's details,
 * or as a paging source for lists. Inserts log the expense's task id through the shared app logger
 * before writing.
 */
package app.data.repository

import logging.Logger
import com.quadedor.apps.timesheet.data.dtos.ExpenseCounterDto
import app.model2.ExpenseDetails
import androidx.paging.PagingSource
import app.data.dao.ExpenseDao
import app.filters.ExpenseListParams
import app.filters.ExpenseParams
import com.quadedor.apps.timesheet.data.entities.Expense
import kotlinx.coroutines.flow.Flow

class ExpenseRepository(private val expenseDao: ExpenseDao)
    : SyncRepository(expenseDao) {

    suspend fun insertExpense(expense: Expense, checkPermission: Boolean?) {
        // Logging happens before the write, so an insert that then fails has still been logged.
        Logger.AppLoggerInstance.log("EX: Insert Expense ${expense.taskId}")
        expenseDao.insert(expense)
    }
    suspend fun updateExpense(expense: Expense, userId: String? = null, checkPermission: Boolean? = false) {
        expenseDao.update(expense)
    }

    fun deleteExpense(id: String) {
        expenseDao.deleteExpense(id)
    }
    fun removeAll(params: ExpenseListParams) {
        expenseDao.updateExpenses(params)
    }

    fun observeExpenses(params: ExpenseListParams): Flow<ExpenseCounterDto> {
        return expenseDao.countExpenses(params)
    }

    fun queryExpenses(params: ExpenseParams): Flow<ExpenseDetails?> {
        return expenseDao.observeExpense(params)
    }

    fun pagingSource(params: ExpenseListParams): PagingSource<Int, ExpenseDetails> {
        return expenseDao.getExpenseList(params)
    }
}
