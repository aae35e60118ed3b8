/*
 * Renders the project edit form as a Compose screen, choosing a loading header, an error message
 * or the form itself from the state of the Resource it is given. On success, each input is bound
 * to one entry of the form state's fields list, looked up by key and cast to the state type that
 * input expects. The team picked in the team search is held in local Compose state, and it decides
 * whether the salary visibility dropdown and the salary field are shown. The readOnly flag reaches
 * only the team search, the location picker and the project members button. User settings supply
 * the permission rationale flag, the default location and the currency text.
 */
package app.projects

import app.projects.state.ProjectFormState
import app.ui.NavigationBarSpacer
import app.ui.showError
import app.ui.showHeader
import app.attachment.formTextField as FormTextField
import app.attachment.LocationPicker
import app.attachment.NumberChoice
import app.attachment.ChoiceChip
import app.attachment.Dropdown as ExposedDropdown
import app.attachment.NumberFormField as NumberField
import app.contacts.ui.ContactSuggestionField
import app.teams.TeamSearchScreen
import app.di.component.AppIcons
import app.di.component.ResourceIds
import colorpicker.ColorPickerScreen
import app.core.IntentHelper
import app.buttons.OutlinedIconButton
import app.model2.TeamWrapper
import app.permissions.PermissionsGate
import app.prefs.PreferenceValue

import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import form.CheckboxState
import form.ChoiceState
import form.IntField as NumberChoiceState
import form.NumberFieldState
import form.TextFieldState

import android.Manifest
import android.content.Context

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp

@Composable
fun ProjectForm(
    formStateResource: Resource<ProjectFormState>,
    showTeam: Boolean,
    userSettings: UserSettings,
    readOnly: Boolean = false,
    onEvent: (UiEvent) -> Unit
) {
    // Read here, during composition, because the members button's onClick lambda runs outside
    // composition and cannot read LocalContext itself.
    val context = LocalContext.current
    // Any Resource subtype other than Loading, Error or Success renders nothing.
    when (formStateResource) {
        is Resource.Loading -> showHeader(modifier = Modifier.fillMaxSize())
        is Resource.Error -> showError(
            modifier = Modifier.fillMaxSize(),
            message = stringResource(ResourceIds.errorMessage)
        )

        is Resource.Success -> {

            val formState = formStateResource.get()
            // Remembered only inside the Success branch, so if the resource moves back to Loading
            // the selection is dropped, and it starts again as null.
            val selectedTeam = remember {
                mutableStateOf<TeamWrapper?>(null)
            }
            val focusRequester = remember { FocusRequester() }

            // Keyed on Unit, so it runs once each time the Success branch enters composition.
            // Effects run after composition, so the focusRequester is already attached to the
            // title field by the time requestFocus is called.
            LaunchedEffect(Unit) {
                focusRequester.requestFocus()
            }

            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
            ) {
                // Asks for location and contact permissions. Whether a rationale is shown follows
                // the user's project permission setting, and the result goes to a handler that
                // does nothing.
                PermissionsGate(
                    permissions = listOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_CONTACTS
                    ),
                    isRationaleEnabled = userSettings.permissionProject,
                    preferenceValue = PreferenceValue.PERMISSION_PROJECT
                ) { onPermissionsResult(it) }

                if (showTeam) {
                    // The teamId field must exist and must be a ChoiceState. Otherwise first
                    // throws NoSuchElementException or the cast throws ClassCastException, and the
                    // same rule holds for every field lookup below.
                    TeamSearchScreen(
                        selectedTeam = formState.fields.first { it.key == "teamId" } as ChoiceState,
                        showOwnTeam = true,
                        readOnly = readOnly,
                        onTeamChange = { team ->
                            updateSelectedTeam(selectedTeam, team)
                        },
                        onEvent = onEvent
                    )
                }
                FormTextField(
                    modifier = Modifier
                        .focusRequester(focusRequester),

                    state = formState.fields.first { it.key == "title" } as TextFieldState,
                    label = stringResource(ResourceIds.title),
                    singleLine = true,
                    maxLines = 1,
                    iconRes = AppIcons.title,

                    keyboardOptions = KeyboardOptions.Default
                        .copy(
                            capitalization = KeyboardCapitalization.Words,
                            autoCorrectEnabled = true,
                            imeAction = ImeAction.Next
                        )
                )

                ContactSuggestionField(
                    state = formState.fields.first { it.key == "employer" } as TextFieldState,
                    hint = stringResource(ResourceIds.employer),
                    singleLine = true,
                    maxLines = 1,
                    iconRes = AppIcons.employer
                )

                FormTextField(
                    state = formState.fields.first { it.key == "description" } as TextFieldState,
                    label = stringResource(ResourceIds.description),
                    singleLine = false,
                    maxLines = 10,
                    iconRes = AppIcons.description
                )

                // Selected locations are sent straight on as UiEvents, and the picker is disabled
                // when the form is read-only.
                LocationPicker(
                    formState = formState.fields.first { it.key == "office" } as TextFieldState,
                    placeholder = stringResource(ResourceIds.office),
                    enabledDefault = userSettings.generalLocation,
                    enabled = !readOnly,
                    onLocationSelected = onEvent
                )

                ColorPickerScreen(
                    state = formState.fields.first { it.key == "color" } as TextFieldState
                )

                // A null selected team compares as not equal to 3, so with showTeam true and no
                // team chosen yet the dropdown is shown. It is hidden only once the chosen team's
                // visibility is 3, the value this dropdown labels with the team-owner string.
                if (showTeam && selectedTeam.value?.team?.projectSalaryVisibility != 3)
                    ExposedDropdown(
                        state = formState.fields.first { it.key == "salaryVisibility" } as NumberChoiceState,
                        label = stringResource(ResourceIds.salaryVisibility),
                        iconRes = AppIcons.salaryVisibility,
                        items = listOf(
                            NumberChoice(0, stringResource(ResourceIds.salaryVisibilityEveryone)),
                            NumberChoice(2, stringResource(ResourceIds.salaryVisibilityMembers)),
                            NumberChoice(3, stringResource(ResourceIds.salaryVisibilityTeamOwner))
                        )
                    )

                // Salary is hidden when the selected team or the form restricts its visibility
                if (!showTeam || (selectedTeam.value?.team?.projectSalaryVisibility != 3
                        && formState.getValue<Int>("salaryVisibility") != 3)
                )
                    // For example, with showTeam false the field always shows. With showTeam true,
                    // a team visibility of 2 and a form value of 3, the second check fails and the
                    // field is hidden. Because both values are read during composition, changing
                    // the team or the dropdown recomposes this check.
                    NumberField(
                        state = formState.fields.first { it.key == "salary" } as NumberFieldState,
                        label = stringResource(ResourceIds.salary),
                        singleLine = true,
                        supportingText = userSettings.generalCurrency
                    )

                ChoiceChip(
                    state = formState.fields.first { it.key == "taskDefaultBillable" } as CheckboxState,
                    label = stringResource(ResourceIds.billable),
                    description = stringResource(ResourceIds.billableDescription),
                )

                ChoiceChip(
                    state = formState.fields.first { it.key == "archived" } as CheckboxState,
                    label = stringResource(ResourceIds.archived),
                    description = stringResource(ResourceIds.archivedDescription),
                )

                // The button that opens project members in a browser appears only for team
                // projects shown read-only.
                if (showTeam && readOnly)
                    OutlinedIconButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 16.dp),
                        text = stringResource(ResourceIds.editProjectMembers),
                        onClick = { openProjectMembers(context, formState) }
                    )

                // Keeps the last field scrollable clear of the system navigation bar.
                NavigationBarSpacer()
            }
        }
        else -> {}
    }
}

/**
 * A null team is ignored, so the previous selection stays in place rather than being cleared.
 */
private fun updateSelectedTeam(selectedTeam: MutableState<TeamWrapper?>, team: TeamWrapper?) {
    team?.let { setSelectedTeam(selectedTeam, it) }
}

/**
 * Writing the MutableState triggers recomposition of the salary conditions in ProjectForm that
 * read selectedTeam.value.
 */
private fun setSelectedTeam(selectedTeam: MutableState<TeamWrapper?>, team: TeamWrapper) {
    selectedTeam.value = team
}

/**
 * The project id is put into the link with a string template. If formState.project is null, the
 * template writes the text null in place of the id.
 */
private fun openProjectMembers(context: Context, formState: ProjectFormState) {
    IntentHelper.launcher.openUrl(
        context,
        "https://portal.example/projects/edit/${formState.project?.id}#projectMembers"
    )
}

// Permission results need no handling on this screen
private fun onPermissionsResult(map: Map<String, Boolean>) {}
