/*
 * Describes a form with a required project choice that defaults to projectId, plus four boolean
 * fields for pauses, expenses, notes and tags, all true by default.
 */
package tasks

import form.BooleanField
import form.ChoiceState
import form.FormField
import form.FormState
import form.ValidationError.RequiredError

/**
 * Because fields is a defaulted constructor parameter, a caller can pass a different list, and
 * projectId then has no effect on the fields.
 */
data class TaskCopyFormState(
    val projectId: String,
    override val fields: List<FormField> = listOf(
        ChoiceState(
            name = "projectId",
            defaultChoice = projectId,
            validations = listOf(RequiredError()),
        ),
        BooleanField(
            name = "pauses",
            defaultValue = true,
        ),
        BooleanField(
            name = "expenses",
            defaultValue = true,
        ),
        BooleanField(
            name = "notes",
            defaultValue = true,
        ),
        BooleanField(
            name = "tags",
            defaultValue = true,
        ),
    ),
) : FormState(fields)
