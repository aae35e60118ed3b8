/*
 * Builds the starting expense form from a task's details, keeping the task and leaving the form's
 * second field null.
 */
package com.quadedor.apps.timesheet.ui.expense.vm

import B6.TaskDetails

import D7.ExpenseForm

import sb.Logger

/**
 * used by [ExpenseCreateViewModel]
 */
internal object InitFormMapper :
    (TaskDetails) -> ExpenseForm {
    override fun invoke(task: TaskDetails): ExpenseForm {
        Logger.debug("EX: Init Form " + task.task.id)
        return ExpenseForm(
            task.task,
            null,
        )
    }
}
