/*
 * Lays out the new-team form's fields, each looked up by key in the form state and cast to its
 * concrete field type. The code expects fields keyed name, description, color and
 * projectSalaryVisibility to exist with exactly those types.
 */
package app.ui.timesheet

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.attachment.Dropdown
import app.attachment.NumberChoice
import app.attachment.formTextField
import app.di.component.AppIcons
import app.di.component.ResourceIds
import app.ui.NavigationBarSpacer
import colorpicker.ColorPickerScreen
import com.quadedor.apps.timesheet.base.UiEvent
import form.IntField
import form.TextFieldState
import ui.team.state.TeamFormState

/** The fields of a new team: name (required), description, colour and who sees the projects' salaries. */
@Composable
fun TeamForm(formState: TeamFormState, onEvent: (UiEvent) -> Unit) {
    // first throws if no field has the key, and the cast throws if the field has a different type.
    formTextField(
        state = formState.fields.first { it.key == "name" } as TextFieldState,
        hint = stringResource(ResourceIds.title),
        iconRes = AppIcons.title,
    )
    formTextField(
        state = formState.fields.first { it.key == "description" } as TextFieldState,
        hint = stringResource(ResourceIds.description),
        singleLine = false,
        maxLines = 5,
        iconRes = AppIcons.description,
    )
    ColorPickerScreen(formState.fields.first { it.key == "color" } as TextFieldState)
    // The stored value is the chosen number: 0 for everyone, 2 for members, 3 for the team owner.
    // No choice maps to 1.
    Dropdown(
        state = formState.fields.first { it.key == "projectSalaryVisibility" } as IntField,
        label = stringResource(ResourceIds.salaryVisibility),
        iconRes = AppIcons.salaryVisibility,
        items = listOf(
            NumberChoice(0, stringResource(ResourceIds.salaryVisibilityEveryone)),
            NumberChoice(2, stringResource(ResourceIds.salaryVisibilityMembers)),
            NumberChoice(3, stringResource(ResourceIds.salaryVisibilityTeamOwner)),
        ),
    )
    NavigationBarSpacer()
}
