/*
 * Converts between a TaskFilterDto and a form of named fields, so filter values can be edited
 * through the generic FormState machinery and read back. The secondary constructor copies each DTO
 * property into the primary one, which builds three required choices, three plain fields for
 * custom dates and two list fields. toTaskFilterDto reads the current values back by the same
 * field names.
 */
package tasks

import com.quadedor.apps.timesheet.data.dtos.filters.TaskFilterDto
import form.ChoiceState
import form.FormField2
import form.FormState
import form.ListField
import form.ValidationError.RequiredError

/**
 * The field names in this list must match the strings passed to fieldValue and listValue in
 * toTaskFilterDto. weekStart gets no form field, so it passes through unchanged from construction.
 * The id sets become mutable lists as list defaults and are turned back into sets on output, so
 * duplicate ids added while editing collapse into one.
 */
data class TaskFilterFormState(
    val period: String,
    val customStartDate: String,
    val customEndDate: String,
    val customDate: String,
    val status: String,
    val type: String,
    val projectIds: Set<String>,
    val tagIds: Set<String>,
    val weekStart: Int,
) : FormState(
    fields = listOf(
        ChoiceState(
            name = "period",
            defaultChoice = period,
            validations = listOf(RequiredError()),
        ),
        FormField2(
            name = "customStartDate",
            value = customStartDate,
        ),
        FormField2(
            name = "customEndDate",
            value = customEndDate,
        ),
        FormField2(
            name = "customDate",
            value = customDate,
        ),
        ChoiceState(
            name = "status",
            defaultChoice = status,
            validations = listOf(RequiredError()),
        ),
        ChoiceState(
            name = "type",
            defaultChoice = type,
            validations = listOf(RequiredError()),
        ),
        ListField(
            name = "projectIds",
            defaultValues = projectIds.toMutableList(),
        ),
        ListField(
            name = "tagIds",
            defaultValues = tagIds.toMutableList(),
        ),
    )
) {
    /**
     * Construct this form state from a [TaskFilterDto].
     */
    constructor(filter: TaskFilterDto) : this(
        period = filter.period,
        customStartDate = filter.customStartDate,
        customEndDate = filter.customEndDate,
        customDate = filter.customDate,
        status = filter.status,
        type = filter.type,
        projectIds = filter.projectIds,
        tagIds = filter.tagIds,
        weekStart = filter.weekStart,
    )

    /**
     * Maps this form state to a [TaskFilterDto].
     */
    fun toTaskFilterDto(): TaskFilterDto = TaskFilterDto(
        period = fieldValue("period"),
        customStartDate = fieldValue("customStartDate"),
        customEndDate = fieldValue("customEndDate"),
        customDate = fieldValue("customDate"),
        projectIds = listValue("projectIds").toSet(),
        tagIds = listValue("tagIds").toSet(),
        status = fieldValue("status"),
        type = fieldValue("type"),
        weekStart = weekStart,
    )
}
