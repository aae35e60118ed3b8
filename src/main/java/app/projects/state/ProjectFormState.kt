/*
 * Builds an editable form from an optional existing project and turns the edited values back into
 * a Project entity. The companion's createFields seeds ten keyed fields from the project, or from
 * defaults when it is null. toProject reads them back by the same string keys, so a key renamed in
 * one place must be renamed in the other. Salary and color pass through input parsers and are read
 * with parsedValue, while the other fields use fieldValue.
 */
package app.projects.state

import app.core.ValueUtils
import app.db.sql.UuidHelper
import app.util.ColorUtils
import colors.ColorConverter
import com.quadedor.apps.timesheet.data.entities.Project
import form.BooleanField
import form.ChoiceState
import form.FormField
import form.FormState
import form.IntField
import form.NumberField
import form.StringField
import form.ValidationError

/**
 * Because fields is a constructor property, copy(project = other) reuses the current fields
 * instead of rebuilding them from the new project.
 */
data class ProjectFormState(
    val project: Project?,
    override val fields: List<FormField> = createFields(project),
) : FormState(fields) {

    /**
     * Keeps the existing id and creation time when editing, and otherwise generates a new id and
     * uses the current time. lastUpdate is always now, dirty is always true and the given code is
     * stored as the user.
     */
    fun toProject(code: String?): Project {
        // One timestamp serves as lastUpdate and, for a new project, as created, so the two are
        // equal on first save.
        val now = System.currentTimeMillis()
        return Project(
            id = project?.id ?: UuidHelper.generate(),
            teamId = fieldValue<String>("teamId"),
            title = fieldValue<String>("title"),
            employer = fieldValue<String>("employer"),
            description = fieldValue<String>("description"),
            office = fieldValue<String>("office"),
            status = if (fieldValue<Boolean>("archived")) 1 else 0,
            salary = (parsedValue<Number>("salary")).toDouble(),
            color = parsedValue<Int>("color"),
            taskDefaultBillable = fieldValue<Boolean>("taskDefaultBillable"),
            salaryVisibility = parsedValue<Int>("salaryVisibility"),
            user = code,
            created = project?.created ?: now,
            lastUpdate = now,
            dirty = true,
        )
    }

    companion object {

        /**
         * For a null project this yields empty strings, visibility 0, salary 0.0, a random color,
         * billable true and not archived.
         */
        private fun createFields(project: Project?): List<FormField> {
            val teamId = project?.teamId.orEmpty()
            val nameState = ChoiceState(
                key = "teamId",
                value = teamId,
            )
            val title = StringField(
                key = "title",
                value = project?.title.orEmpty(),
                validators = listOf(ValidationError.RequiredError())
            )
            val employer = StringField(
                key = "employer",
                value = project?.employer.orEmpty()
            )
            val description = StringField(
                key = "description",
                value = project?.description.orEmpty(),
                validators = emptyList()
            )
            val office = StringField(
                key = "office",
                value = project?.office.orEmpty()
            )
            val salaryVisibility = IntField(
                key = "salaryVisibility",
                value = project?.salaryVisibility ?: 0
            )
            // Salary is bounded to the range from -1,000,000,000 to 1,000,000,000, and typed text
            // is converted by parseSalary.
            val salary = NumberField(
                key = "salary", value = project?.salary ?: 0.0, validators = listOf(
                    ValidationError.MaxValueError(max = 1_000_000_000),
                    ValidationError.MinValueError(min = -1_000_000_000)
                ), inputParser = ::parseSalary
            )
            // The color is held as hex text built from the project's color int, or from a random
            // one. parseColor turns the edited text back into the Int that toProject reads.
            val color = StringField(
                key = "color",
                value = ColorUtils.formatHex(
                    ColorConverter.fromInt(
                        project?.color ?: ColorUtils.randomColor()
                    )
                ),
                validators = emptyList(),
                inputParser = ::parseColor
            )
            val taskDefaultBillable = BooleanField(
                key = "taskDefaultBillable",
                value = project?.taskDefaultBillable ?: true
            )
            // Only status 1 counts as archived. Because toProject writes back just 1 or 0, a
            // project with status 2 is saved with status 0.
            val archived = BooleanField(
                key = "archived",
                value = project?.status == 1
            )
            return listOf(
                nameState,
                title,
                employer,
                description,
                office,
                salaryVisibility,
                salary,
                color,
                taskDefaultBillable,
                archived,
            )
        }

        private fun parseSalary(value: String): Double? =
            ValueUtils.parseDoubleSafe(value)

        private fun parseColor(value: String): Int =
            ColorUtils.parseColorOrBlack(value)
    }
}
