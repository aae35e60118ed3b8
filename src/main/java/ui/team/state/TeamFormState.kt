/*
 * Holds the team form values and exposes them to FormState as fields. Only the name has a required
 * validator. The color is kept as an Int but edited as hex text.
 */
package ui.team.state

import androidx.compose.ui.graphics.Color
import app.util.ColorUtils
import form.FormField2
import form.FormState
import form.IntField
import form.ValidationError

/**
 * The default color is computed on each construction that omits it, so two default instances
 * usually differ, while copy() keeps the existing color.
 */
data class TeamFormState(
    val name: String = "",
    val description: String = "",
    val color: Int = ColorUtils.randomColor(),
    val projectSalaryVisibility: Int = 0,
) : FormState(
    listOf(
        FormField2("name", name, validators = listOf(ValidationError.RequiredError())),
        FormField2("description", description, validators = emptyList()),
        // The color is edited as text and parsed back when read
        FormField2("color", ColorUtils.toHexString(Color(color)), { ColorUtils.parseColor(it) }, emptyList()),
        IntField("projectSalaryVisibility", projectSalaryVisibility),
    )
)
