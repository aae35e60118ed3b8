/*
 * Two-field form for a project list filter. It is built from status and sort strings, or from a
 * ProjectFilterDto, and toFilter reads the same two keys back into a new ProjectFilterDto.
 */
package app.projects.state

import com.quadedor.apps.timesheet.data.dtos.filters.ProjectFilterDto
import form.ChoiceState
import form.FormField
import form.FormState
import form.ValidationError

data class ProjectListFilterFormState(
    private val status: String,
    private val sort: String,
) : FormState(
    fields = createFields(status, sort)
) {

    constructor(filter: ProjectFilterDto) : this(
        status = filter.status,
        sort = filter.sort
    )

    fun toFilter(): ProjectFilterDto {
        return ProjectFilterDto(
            status = fieldValue<String>("status"),
            sort = fieldValue<String>("sort")
        )
    }

    companion object {

        /**
         * Both choices carry a required validator, and their keys must match the ones toFilter
         * reads.
         */
        private fun createFields(status: String, sort: String): List<FormField> {
            val statusState = ChoiceState(
                key = "status",
                value = status,
                validators = listOf(ValidationError.RequiredError())
            )

            val sortState = ChoiceState(
                key = "sort",
                value = sort,
                validators = listOf(ValidationError.RequiredError())
            )

            return listOf(statusState, sortState)
        }
    }
}
