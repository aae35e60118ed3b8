/*
 * Form state for a pause inside a task, with start and end seeded from an existing pause or from
 * DateTimeHelper.formatToMinute(), and description defaulting to an empty string. Start is
 * required. Both times must fall between the task's start and end, and a task with no end is
 * compared against DateTimeHelper.defaultEnd(). Start and end are also checked against each other.
 * buildPause reads the field values back into a Pause entity.
 */
package pause.state

import form.FormField2
import form.FormState
import form.ValidationError.CustomError
import form.ValidationError.MaxDateError
import form.ValidationError.MinDateError
import form.ValidationError.RequiredError

import app.core.DateTimeHelper

import app.db.sql.UuidHelper

import com.quadedor.apps.timesheet.data.entities.Pause
import com.quadedor.apps.timesheet.data.entities.Task

/**
 * A null pause means a new one; a non-null pause supplies the field defaults and, in buildPause,
 * its id and created time.
 */
data class PauseFormState(
    val task: Task,
    val pause: Pause?,
    // Pause times must lie within the task and keep start before end.
    override val fields: List<FormField2> = listOf(
        FormField2(
            name = "startDateTime", defaultValue = pause?.startDateTime ?: DateTimeHelper.formatToMinute(), validators = listOf(
            RequiredError(),
            CustomError("AFTER_TASK_START") { value ->
                DateTimeHelper.isAfterString(value as String, task.startDateTime)
            },
            CustomError("BEFORE_TASK_END") { value ->
                DateTimeHelper.isBeforeString(value as String, task.endDateTime ?: DateTimeHelper.defaultEnd())
            },
            MaxDateError("endDateTime"),

            ),
        ),
        FormField2(
            name = "endDateTime", defaultValue = pause?.endDateTime ?: DateTimeHelper.formatToMinute(), validators = listOf(
            CustomError("AFTER_TASK_START") { value ->
                DateTimeHelper.isAfterString(value as String, task.startDateTime)
            },
            CustomError("BEFORE_TASK_END") { value ->
                DateTimeHelper.isBeforeString(value as String, task.endDateTime ?: DateTimeHelper.defaultEnd())
            },
            MinDateError("startDateTime"),
        )
        ),
        FormField2("description", pause?.description ?: ""),

        ),
) : FormState(fields) {

    // Assembles a Pause from the current field values and the task id and marks it dirty; it does
    // not run the validators itself.
    fun buildPause(user: String?): Pause {
        // One timestamp feeds both lastUpdate and, for a new pause, created, so the two are equal.
        val now = System.currentTimeMillis()

        // An existing pause keeps its id and created time; a new one gets UuidHelper.newUuid().
        return Pause(
            id = pause?.id ?: UuidHelper.newUuid(),
            taskId = task.id,

            startDateTime = get("startDateTime"),
            endDateTime = get("endDateTime"),
            description = get("description"),

            user = user,

            lastUpdate = now,

            created = pause?.created ?: now,
            dirty = true,
        )
    }
}
