package app.model2

import com.quadedor.apps.timesheet.data.entities.Expense
import com.quadedor.apps.timesheet.data.entities.Task

/** An expense row with its task. */
data class ExpenseDetails(val expense: Expense, val task: Task?)
