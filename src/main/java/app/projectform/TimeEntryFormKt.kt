/*
 * Renders the edit form for one time entry from a form-state resource, branching on whether that
 * resource is loading, failed or ready. When it is ready, each input finds its state object in the
 * form's field list by string key and casts it to the expected field class. A missing key or a
 * field of another class therefore throws during composition. The integer "type" field controls
 * the optional sections: value 1 adds an end location and a distance input, and value 2 adds a
 * phone number input. Edits leave the form through onProjectChanged and onEvent, and the timer
 * settings decide whether the form belongs to the running task.
 */
package app.projectform

import com.quadedor.apps.timesheet.base.UiEvent

import android.Manifest
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.attachment.ChoiceChip
import app.attachment.DistanceContent
import app.attachment.Dropdown
import app.attachment.LocationPicker
import app.attachment.NumberChoice
import app.attachment.stepTabs
import app.attachment.TimeRangeInput
import app.attachment.SignatureField
import app.contacts.ui.ContactSuggestionField
import app.di.component.AppIcons
import app.di.component.ResourceIds
import app.model2.ProjectDetails
import app.permissions.PermissionsGate
import app.prefs.PreferenceValue
import app.profileform.TagPickerScreen
import projectselection.projectSelector
import app.ratelist.RateDialog
import tasks.TaskFormState
import app.ui.NavigationBarSpacer
import app.ui.showError
import app.ui.showHeader
import app.ui.taskdescription.TaskDescriptionField
import app.util.DateFormatter
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.data.dtos.settings.TimerSettings
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import form.BooleanField
import form.ChoiceState
import form.IntField
import form.ListField
import form.NumberField
import form.TextFieldState

/**
 * The readOnly flag reaches only the project selector, the first location picker and the end-time
 * flag. Every other input sets its own enabled value.
 */
@Composable
fun TimeEntryForm(
    formStateResource: Resource<*>,
    selectedProjectResource: Resource<*>,
    canEdit: Boolean,
    userSettings: UserSettings,
    timerSettings: TimerSettings,
    readOnly: Boolean = false,
    onProjectChanged: (String) -> Unit,
    onEvent: (UiEvent) -> Unit
) {
    // Loading, Error and Success are handled explicitly. Any other Resource subtype goes to the
    // empty else branch and renders nothing.
    when (formStateResource) {
        is Resource.Loading -> {
            showHeader(modifier = Modifier.fillMaxWidth())
        }
        is Resource.Error -> {
            // The message always comes from a fixed string resource. Nothing is read from the
            // Error instance.
            showError(modifier = Modifier.fillMaxWidth(), message = stringResource(ResourceIds.loadError))
        }
        is Resource.Success -> {
            // The success payload must be a TaskFormState, or this cast throws.
            val formState = formStateResource.get() as TaskFormState
            // The whole form scrolls as one column. The scroll state is remembered, so the
            // position survives recomposition.
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
            ) {
                val runningTaskId = timerSettings.runningTaskId
                val isRunningTaskForm = formState.id == runningTaskId
                // Keyed on formState, so a new form state rebuilds this state. derivedStateOf
                // re-reads the "type" field's value, and first throws if no field has that key.
                val contactType = remember(formState) {
                    derivedStateOf {
                        formState.fields.first { it.key == "type" }
                            .let { (it as IntField).value }
                    }
                }

                // Asks for fine and coarse location plus contacts. Whether a rationale is shown
                // follows the user's permissionTask setting.
                PermissionsGate(
                    isRationaleEnabled = userSettings.permissionTask,
                    preferenceValue = PreferenceValue.PERMISSION_TASK,
                    permissions = listOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_CONTACTS
                    ),
                    onPermissionsResult = { result ->
                        onPermissionsResult(result)
                    }
                )

                // The selected-project resource is cast without a type check. A null project id
                // from the selector reaches onProjectChanged as an empty string.
                projectSelector(
                    selectedProjectResource = selectedProjectResource as Resource<ProjectDetails>,
                    state = formState.fields
                        .first { it.key == "projectId" } as ChoiceState,
                    isDisabled = readOnly,
                    onProjectChanged = { onProjectChanged(it.orEmpty()) }
                )

                // For the running task, maxTime is the current time formatted by DateFormatter;
                // otherwise no maximum is passed. endEnabled is true only when the form is both
                // the running task's form and read-only.
                TimeRangeInput(
                    startDateTime = formState.fields.first { it.key == "startDateTime" } as TextFieldState,
                    endDateTime = formState.fields.first { it.key == "endDateTime" } as TextFieldState,
                    maxTime = if (isRunningTaskForm) DateFormatter.format(System.currentTimeMillis()) else null,
                    userSettings = userSettings,
                    roundingPref = PreferenceValue.TIMER_ROUNDING,
                    endEnabled = isRunningTaskForm && readOnly,
                )
                // This is null when the resource yields no ProjectDetails or the project has no
                // team. The same value goes to the tag picker and the rate dialog.
                var teamId = (selectedProjectResource.get() as ProjectDetails?)?.team?.id
                TagPickerScreen(
                    teamId = teamId,
                    tagsField = formState.fields.first { it.key == "tagIds" } as ListField,
                    onEvent = onEvent,
                )
                TaskDescriptionField(
                    formState = formState,
                    userSettings = userSettings
                )
                // The dropdown offers the numbers 0, 1 and 2, each with a label. The chosen number
                // is what contactType reads, and it drives the sections below.
                Dropdown(
                    state = formState.fields.first { it.key == "type" } as IntField,
                    iconRes = AppIcons.taskType,
                    items = listOf(
                        NumberChoice(0, stringResource(ResourceIds.typeDefault)),
                        NumberChoice(1, stringResource(ResourceIds.typeDistance)),
                        NumberChoice(2, stringResource(ResourceIds.typePhone))
                    )
                )
                // This is the first location input, editable unless readOnly. With type 1 it uses
                // the start icon so that it pairs with the end picker; for example, type 0 or 2
                // shows the plain location icon.
                LocationPicker(
                    formState = formState.fields.first { it.key == "location" } as TextFieldState,
                    iconRes = if (getContactType(contactType) == 1) AppIcons.locationStart else AppIcons.location,
                    enabledDefault = userSettings.generalLocation,
                    enabled = !readOnly,
                    placeholder = stringResource(ResourceIds.location),
                    onLocationSelected = onEvent
                )
                // Type 1 only. The end picker is always disabled here. The distance input takes
                // "location" as origin and "locationEnd" as destination.
                if (getContactType(contactType) == 1) {
                        LocationPicker(
                            formState = formState.fields.first { it.key == "locationEnd" } as TextFieldState,
                            iconRes = AppIcons.locationEnd,
                            enabledDefault = userSettings.generalLocation,
                            enabled = false,
                            placeholder = stringResource(ResourceIds.location),
                            onLocationSelected = onEvent,
                        )
                        DistanceContent(
                            state = formState.fields.first { it.key == "distance" } as NumberField,
                            origin = formState.fields.first { it.key == "location" } as TextFieldState,
                            destination = formState.fields.first { it.key == "locationEnd" } as TextFieldState,
                            label = stringResource(ResourceIds.distance),
                            general = userSettings.generalDistance
                        )
                }
                // Type 2 only: a single-line phone number input bound to the "phoneNumber" field.
                if (getContactType(contactType) == 2) {
                    ContactSuggestionField(
                        state = formState.fields.first { it.key == "phoneNumber" } as TextFieldState,
                        hint = stringResource(ResourceIds.phoneNumber),
                        maxLines = 1,
                        iconRes = AppIcons.phone,
                    )
                }
                // The dialog gets the team id as its title and the rate icon as its index, and it
                // stores its choice in "rateId".
                RateDialog(
                    title = teamId,
                    state = formState.fields.first { it.key == "rateId" } as ChoiceState,
                    index = AppIcons.rate,
                    onEvent = onEvent,
                )
                // The billable chip is always enabled. It is the parent state of the billed and
                // paid chips below.
                ChoiceChip(
                    state = formState.fields.first { it.key == "billable" } as BooleanField,
                    label = stringResource(ResourceIds.billable),
                    description = stringResource(ResourceIds.billableDescription),
                    enabled = true
                )
                // The billed chip is enabled only while billable's value is true. For example,
                // billable false leaves both billed and paid disabled.
                ChoiceChip(
                    state = formState.fields.first { it.key == "billed" } as BooleanField,
                    description = stringResource(ResourceIds.billed),
                    parentState = (formState.fields
                        .first { it.key == "billable" } as BooleanField?),
                    enabled = (formState.fields.first { it.key == "billable" } as BooleanField).value
                )
                // Same rule as the billed chip: billable is the parent, and the chip is enabled
                // only when billable is true.
                ChoiceChip(
                    state = formState.fields.first { it.key == "paid" } as BooleanField,
                    description = stringResource(ResourceIds.paid),
                    parentState = (formState.fields
                        .first { it.key == "billable" } as BooleanField?),
                    enabled = (formState.fields.first { it.key == "billable" } as BooleanField).value
                )
                // Bound to the integer "feeling" field.
                stepTabs(
                    state = formState.fields.first { it.key == "feeling" } as IntField
                )
                // The signature is kept in a text field state. It stays enabled regardless of
                // readOnly and sends its events through onEvent.
                SignatureField(
                    state = formState.fields.first { it.key == "signature" } as TextFieldState,
                    enabled = true,
                    label = stringResource(ResourceIds.signature),
                    onEvent = onEvent
                )
                // Adds 56 dp of empty space, then the navigation bar spacer, after the last input.
                Spacer(modifier = Modifier.height(56.dp))
                NavigationBarSpacer()
            }
        }
        else -> {
        }
    }
}

/**
 * Receives the permission gate's result map.
 */
private fun onPermissionsResult(permissionResults : Map<*, *>) {
}

/**
 * Returns the current type value. Each of the three callers reads it during composition, so a
 * change of type recomposes the sections that depend on it.
 */
private fun getContactType(it: State<Int>) =
    it.value
