package app.navigation2

import app.filters.TaskListParams

/** Arguments of the routes that take one id or a task list, as their destinations read and build them. */
data class AutomationsEditArgs(val automationId: String)

data class ExpensesCreateNavArgs(val taskId: String)

data class ExpensesEditNavArgs(val expenseId: String)

/** Arguments of notes/create: the task the note belongs to. */
data class WifiViewModel(val taskId: String)

data class NotesEditArgs(val noteId: String)

data class PausesCreateArgs(val taskId: String)

data class PausesEditNavArgs(val pauseId: String)

data class RatesEditNavArgs(val rateId: String)

data class TagArgs(val tagId: String)

data class TasksEditNavArgs(val taskId: String)

data class TasksFilterNavArgs(val initialPage: Int, val showProjectFilter: Boolean)

/** Arguments of tasks/move. */
data class NavArgs(val taskListParams: TaskListParams)

data class TasksCopyNavArgs(val taskListParams: TaskListParams)
