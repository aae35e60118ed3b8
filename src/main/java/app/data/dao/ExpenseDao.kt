/*
 * Hand-builds SQL over one task's expenses, left-joined to their task row, and hands it to Room
 * raw queries for a paged list, a live count and total, a live single-expense view and a
 * selection-based delete. buildListQuery owns the shared filters and date order, and each public
 * method plugs in its own column list, so the list, the counter and the delete see the same rows.
 * Deletes only set deleted, dirty and updated; getDirtyExpenses later picks those rows up and
 * clearDeleted removes deleted rows for good.
 */
package app.data.dao

import com.quadedor.apps.timesheet.data.dtos.ExpenseCounterDto
import app.model2.ExpenseDetails
import com.quadedor.apps.timesheet.data.entities.Expense
import androidx.room.Dao
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import app.db.sql.TaskSqlBuilder
import app.filters.ExpenseListParams
import app.filters.ExpenseParams
import app.model.ListSelectionState
import android.database.DatabaseUtils

@Dao
@androidx.room.RewriteQueriesToDropUnusedColumns
abstract class ExpenseDao : ProjectMemberDaoBase<Expense>() {
    companion object {}

    /**
     * Each caller value is quoted with DatabaseUtils.sqlEscapeString, which wraps it in single
     * quotes and doubles inner quotes, so a'b becomes 'a''b'.
     */
    private fun buildListQuery(
        columns: String,
        taskId: String,
        userId: String?,
        activatedTeams: Boolean?,
        search: String?,
        uuids: Set<String>? = null,
        selection: ListSelectionState? = null
    ): StringBuilder {
        val sql = StringBuilder()
        sql.append("select $columns from expenses expense ")
        sql.append("left join tasks task on task.uuid = expense.expense_task_id ")
        // The task filter uses the expense's own column, so an expense with no matching task row
        // still appears, with null task_ columns from the left join.
        sql.append(" where expense.expense_task_id = ${DatabaseUtils.sqlEscapeString(taskId)} and expense.deleted = 0 ")
        // With everything selected, only the excluded ids are removed; otherwise only the included
        // ids are kept. With everything selected and nothing excluded, every live expense of the
        // task matches; with nothing selected, no expense matches.
        if (selection != null) {
            // Worked cases: all selected with excluded {a} gives not in ('a'); not all selected
            // with included {b, c} gives in ('b','c'); all selected with both sets empty adds
            // nothing.
            if (selection.isAllSelected && selection.excludedIds.isNotEmpty()) {
                sql.append(" and expense.uuid not in (${selection.excludedIds.joinToString(",") { DatabaseUtils.sqlEscapeString(it) }}) ")
            } else if (selection.includedIds.isNotEmpty()) {
                sql.append(" and expense.uuid in (${selection.includedIds.joinToString(",") { DatabaseUtils.sqlEscapeString(it) }}) ")
            } else if (!selection.isAllSelected) {
                // SQLite treats the constant 0 as false, so the query runs but returns no rows.
                sql.append(" and 0 ")
            }
        }
        if (uuids != null) {
            sql.append(TaskSqlBuilder.andColumnIn("expense.uuid", uuids))
        }
        // A null or empty search adds no filter; otherwise taxi becomes like '%taxi%', and any %
        // or _ in the term also acts as a wildcard.
        if (!search.isNullOrEmpty()) {
            sql.append(" and expense.expense_description like ${DatabaseUtils.sqlEscapeString("%$search%")} ")
        }
        sql.append(" order by expense.expense_date_time asc ")
        return sql
    }

    private fun taskJoinColumns(activatedTeams: Boolean?, userId: String?): String {
        // Renames the task columns with a task_ prefix so task.uuid and expense.uuid stay distinct
        // in one result row.
        return " expense.*, task.uuid as task_uuid, task.task_start_date_time as task_task_start_date_time, task.task_end_date_time as task_task_end_date_time, task.task_project_id as task_task_project_id  "
    }

    private fun buildByIdQuery(expenseId: String, userId: String?, activatedTeams: Boolean?): StringBuilder {
        return StringBuilder()
            .append("select ${taskJoinColumnsFor(activatedTeams, userId)} from expenses expense ")
            .append("left join tasks task on task.uuid = expense.expense_task_id ")
            .append(" where expense.uuid = ${DatabaseUtils.sqlEscapeString(expenseId)} and expense.deleted = 0 ")
    }

    private fun taskJoinColumnsFor(activatedTeams: Boolean?, userId: String?): String {
        return " expense.*, task.uuid as task_uuid, task.task_start_date_time as task_task_start_date_time, task.task_end_date_time as task_task_end_date_time, task.task_project_id as task_task_project_id  "
    }

    private fun uuidColumn(): String = " expense.uuid "

    /**
     * Yields one row even when nothing matches, since SQLite's total returns 0.0 rather than null;
     * expenses of 12.5 and 7.5 give count 2 and total 20.0.
     */
    private fun countColumn(): String = " count(expense.uuid) as count, total(expense.expense_amount) as total  "

    /**
     * Room invalidates the paging source only when the ExpenseDetails table changes; writes
     * that touch only tasks do not reload it.
     */
    @RawQuery(observedEntities = [ExpenseDetails::class])
    abstract fun queryExpensePage(query: SupportSQLiteQuery): androidx.paging.PagingSource<Int, ExpenseDetails>

    /**
     * No selection is passed, so the page holds every live expense of the task matching the
     * search; only updateExpenses applies the selection.
     */
    fun getExpenseList(params: ExpenseListParams): androidx.paging.PagingSource<Int, ExpenseDetails> {
        val sql = buildListQuery(
            columns = taskJoinColumns(params.activatedTeams, params.userId),
            taskId = params.taskId,
            userId = params.userId,
            activatedTeams = params.activatedTeams,
            search = params.search
        )
        return queryExpensePage(SimpleSQLiteQuery(sql.toString()))
    }

    @RawQuery(observedEntities = [ExpenseDetails::class])
    abstract fun countQuery(query: SupportSQLiteQuery): kotlinx.coroutines.flow.Flow<ExpenseCounterDto>

    /**
     * Same filters as getExpenseList with only the columns swapped, so the counter describes the
     * rows the list shows.
     */
    fun countExpenses(params: ExpenseListParams): kotlinx.coroutines.flow.Flow<ExpenseCounterDto> {
        val sql = buildListQuery(
            columns = countColumn(),
            taskId = params.taskId,
            userId = params.userId,
            activatedTeams = params.activatedTeams,
            search = params.search
        )
        return countQuery(SimpleSQLiteQuery(sql.toString()))
    }

    @RawQuery(observedEntities = [ExpenseDetails::class])
    abstract fun queryExpenses(query: SupportSQLiteQuery): List<String>

    /**
     * Soft-deletes every listed uuid: rows stay in the table with deleted = 1, dirty = 1 and the
     * given time until clearDeleted runs.
     */
    @Query("update expenses set deleted = 1, dirty = 1, updated = :updated where uuid in (:expenseIds)")
    abstract fun saveExpenses(expenseIds: List<String>, updated: Long)

    @Query("update expenses set deleted = 1, dirty = 1, updated = :updated where uuid = :expenseId")
    abstract fun markDeleted(expenseId: String, updated: Long)

    @Query("SELECT uuid FROM expenses WHERE expense_task_id = :taskId AND deleted = 0")
    abstract fun getExpenseIdsByTask(taskId: String): List<Expense>

    open fun deleteExpense(expenseId: String) {
        val ids = listOf(expenseId)
        val updated = System.currentTimeMillis()
        TaskSqlBuilder.forEachChunk(ids) { chunk ->
            saveExpenses(chunk, updated)
        }
    }

    /**
     * Resolves selection and search into concrete uuids first, then soft-deletes them chunk by
     * chunk; the time is read once so every chunk gets the same updated value.
     */
    open fun updateExpenses(params: ExpenseListParams) {
        val sql = buildListQuery(
            columns = uuidColumn(),
            taskId = params.taskId,
            userId = params.userId,
            activatedTeams = params.activatedTeams,
            search = params.search,
            selection = params.selection
        )
        val ids = queryExpenses(SimpleSQLiteQuery(sql.toString()))
        val updated = System.currentTimeMillis()
        TaskSqlBuilder.forEachChunk(ids) { chunk ->
            saveExpenses(chunk, updated)
        }
    }

    /**
     * Removes soft-deleted rows even while they are still dirty, so a deletion removed here before
     * getDirtyExpenses reads it never shows up in that method's result.
     */
    @Query("delete from expenses where deleted = 1")
    abstract fun clearDeleted()

    fun observeExpense(params: ExpenseParams): kotlinx.coroutines.flow.Flow<ExpenseDetails> {
        val sql = buildByIdQuery(
            expenseId = params.expenseId,
            userId = params.userId,
            activatedTeams = params.activatedTeams
        )
        return observeQuery(SimpleSQLiteQuery(sql.toString()))
    }

    @RawQuery(observedEntities = [ExpenseDetails::class])
    abstract fun observeQuery(query: SupportSQLiteQuery): kotlinx.coroutines.flow.Flow<ExpenseDetails>

    @Query("SELECT * FROM expenses WHERE dirty = 1")
    abstract fun getDirtyExpenses(): List<Expense>
}
