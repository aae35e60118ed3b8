/*
 * Builds a six-field form for one expense of a task and turns the current field values back into
 * an Expense. The fields are declared as the constructor default, so each initial value can read
 * the expense parameter, falling back to defaults when it is null. buildExpense reads every field
 * by the same string names through the FormState getters, so a renamed field must be renamed in
 * both places.
 */
package app.state

import app.core.DateTimeHelper
import app.core.ValueUtils
import app.db.sql.UuidHelper
import com.quadedor.apps.timesheet.data.entities.Expense
import com.quadedor.apps.timesheet.data.entities.Task
import form.BooleanField
import form.Converter
import form.FormField
import form.FormState
import form.NumberField
import form.TextField
import form.ValidationError
import logging.Logger

/**
 * A null expense gives a new-expense form: current date-time, empty texts, amount 0.0 and refunded
 * false.
 */
data class ExpenseFormState(
    val task: Task,
    val expense: Expense?,
    override val fields: List<FormField> = listOf(
        TextField(
            name = "dateTime",
            initialValue = expense?.dateTime ?: DateTimeHelper.currentDateTime(),
            validators = listOf(ValidationError.RequiredError())
        ),
        TextField(
            name = "description",
            initialValue = expense?.description ?: ""
        ),
        NumberField(
            name = "amount",
            initialValue = expense?.amount ?: 0.0,
            converter = Converter { ValueUtils.parseDoubleSafe(it) },
            validators = listOf(
                ValidationError.MaxValueError(1000000000),
                ValidationError.MinValueError(-1000000000)
            )
        ),
        BooleanField(
            name = "refunded",
            initialValue = expense?.refunded ?: false
        ),
        TextField(
            name = "fileUri",
            initialValue = expense?.fileUri ?: ""
        ),
        TextField(
            name = "fileName",
            initialValue = expense?.fileName ?: ""
        )
    )
) : FormState(fields) {
    // An existing id and created time are kept, otherwise a UUID and now are used, so a new
    // expense gets equal created and lastUpdate. Amount comes from getParsedValue, the converter's
    // result, not the raw text.
    fun buildExpense(userId: String?): Expense {
        val now = System.currentTimeMillis()
        Logger.log("EX: Get Expense ${task?.id}")
        return Expense(
            taskId = task.id,
            id = expense?.id ?: UuidHelper.generateUuid(),
            dateTime = getValue("dateTime") as String,
            description = getValue("description") as String,
            amount = (getParsedValue("amount") as Number).toDouble(),
            refunded = getValue("refunded") as Boolean,
            fileUri = getValue("fileUri") as String?,
            fileName = getValue("fileName") as String?,
            user = userId,
            created = expense?.created ?: now,
            lastUpdate = now,
            dirty = true
        )
    }
}
