package app.export2

import com.quadedor.apps.timesheet.data.dtos.ExportFilterDto
import form.ChoiceState
import form.FormField2
import form.FormState
import form.ListField
import form.ValidationError.RequiredError

/**
 * The export form: projects, period (with its custom dates), format, type and status of the stored
 * export filter. [data] is the filter with the edited values; its other settings stay as stored.
 */
class ExportFormState(private val dto: ExportFilterDto) : FormState(
    fields = listOf(
        ListField(name = "projectIds", defaultValues = dto.projectIds.toList()),
        ChoiceState(name = "period", defaultChoice = dto.period, validations = listOf(RequiredError())),
        FormField2(name = "customStartDate", value = dto.customStartDate),
        FormField2(name = "customEndDate", value = dto.customEndDate),
        FormField2(name = "customDate", value = dto.customDate),
        ChoiceState(name = "format", defaultChoice = dto.format, validations = listOf(RequiredError())),
        ChoiceState(name = "type", defaultChoice = dto.type, validations = listOf(RequiredError())),
        ChoiceState(name = "status", defaultChoice = dto.status, validations = listOf(RequiredError())),
    )
) {
    val data: ExportFilterDto
        get() = dto.copy(
            projectIds = listValue("projectIds").toSet(),
            period = get("period"),
            customStartDate = get("customStartDate"),
            customEndDate = get("customEndDate"),
            customDate = get("customDate"),
            format = get("format"),
            type = get("type"),
            status = get("status"),
        )
}
