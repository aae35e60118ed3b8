/*
 * Renders an automation edit form in Compose from a Resource that, on success, holds an
 * AutomationFormState. It shows a loading or error placeholder until then, and afterwards a
 * scrolling column. The column holds project, type and action pickers, a section that depends on
 * the typeId value, and then checkboxes. Every field is found by string key with first and a cast,
 * so a missing key or a wrong state type throws during composition. The map picker's visibility is
 * a MutableState<Boolean> that the private helpers below set and clear.
 */
package app.ui.form

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.automation.state.AutomationFormState
import app.buttons.IconTextButton as FormButton
import com.quadedor.apps.timesheet.R
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.base.UiEvent as FormEvent
import form.CheckboxState
import form.ChoiceState
import form.FormState
import form.IntField as NumberChoiceState
import form.NumberFieldState
import form.TextFieldState
import app.attachment.ChoiceChip as CheckboxField
import app.attachment.Dropdown as ChoiceField
import app.attachment.NumberChoice as ChoiceItem
import app.attachment.FormField
import app.attachment.formTextField as FormTextField
import app.attachment.WifiSelector as SsidInputField
import app.viewmodel.GeofenceMap
import app.viewmodel.rememberGeofenceMapState as rememberMapVisible
import app.permissions.PermissionsGate as RequestPermissions
import projectselection.projectSelector as ProjectChoiceField
import app.model2.ProjectDetails
import app.prefs.PreferenceValue
import app.core.IntentHelper
import app.core.DeviceUtils
import app.ui.showError as ErrorMessage
import app.ui.NavigationBarSpacer as FormBottomSpacer
import app.ui.LoadingIndicator

@Composable
fun ProjectForm(
    formStateResource: Resource<*>,
    selectedProjectResource: Resource<*>,
    userSettings: UserSettings,
    showShared: Boolean,
    readOnly: Boolean = false,
    onProjectChanged: (String) -> Unit,
    onEvent: (FormEvent) -> Unit,
) {
    // Only Loading, Error and Success draw anything; every other Resource case falls through to
    // else and leaves the area empty.
    when (formStateResource) {
        is Resource.Loading ->
            LoadingIndicator(modifier = Modifier.fillMaxSize())

        is Resource.Error ->
            ErrorMessage(modifier = Modifier.fillMaxSize(),
                message = stringResource(R.string.form_error)
            )

        is Resource.Success -> {
            // The non-null cast fails if the success value is null or is not an
            // AutomationFormState.
            val formState = formStateResource.get() as AutomationFormState

            // Remembered so the column keeps its scroll offset across recompositions.
            val scrollState = rememberScrollState()

            Column(modifier = Modifier.verticalScroll(scrollState)) {
                // derivedStateOf passes a change on to readers only when the resulting Int
                // differs. Editing other fields therefore does not swap the type-specific section.
                // The lookup throws NoSuchElementException if there is no typeId field.
                val typeStateInt by remember { derivedStateOf { findTypeId(formState) } }

                // The rationale flag comes from the user's settings, and the preference key ties
                // the request to the geofence permission preference.
                RequestPermissions(
                    isRationaleEnabled = userSettings.permissionGeofence,
                    preferenceValue = PreferenceValue.PERMISSION_GEOFENCE,
                    permissions = if (DeviceUtils.requiresBackgroundLocationPermission()) {
                        // Used only when DeviceUtils.requiresBackgroundLocationPermission()
                        // returns true; this list adds background location to fine and coarse.
                        listOf(
                            "android.permission.ACCESS_FINE_LOCATION",
                            "android.permission.ACCESS_COARSE_LOCATION",
                            "android.permission.ACCESS_BACKGROUND_LOCATION"
                        )
                    } else {
                        // Otherwise only foreground fine and coarse location are requested.
                        listOf(
                            "android.permission.ACCESS_FINE_LOCATION",
                            "android.permission.ACCESS_COARSE_LOCATION"
                        )
                    },
                    // The result of the request is not used here
                    onPermissionsResult = { },
                )

                // Project
                val projectField: ChoiceState =
                    formState.fields.first { f -> f.key == "projectId" } as ChoiceState

                // The project resource is cast without a check. A null id from the selector
                // reaches onProjectChanged as an empty string, so callers never see null.
                ProjectChoiceField(selectedProjectResource as Resource<ProjectDetails>,
                    projectField,
                    isDisabled = readOnly,
                    onProjectChanged = { onProjectChanged(it ?: "") })

                // The typeId field must be a NumberChoiceState, the same type that findTypeId
                // casts it to.
                val typeField = formState.fields.first { f -> f.key == "typeId" } as NumberChoiceState
                // The icon follows the same mapping as the section switch below. For example, a
                // stored value of 2 is not one of the offered items, so it gets the location icon.
                val typeIcon: Int = when (typeStateInt) {
                    0 -> R.drawable.ic_location
                    1 -> R.drawable.ic_wifi
                    3 -> R.drawable.ic_event
                    else -> R.drawable.ic_location
                }

                // Type
                ChoiceField(
                    items = listOf(
                        ChoiceItem(0, stringResource(R.string.automation_type_location)),
                        ChoiceItem(1, stringResource(R.string.automation_type_ssid)),
                        ChoiceItem(3, stringResource(R.string.automation_type_event))
                    ),
                    state = typeField,
                    iconRes = typeIcon,
                )

                // Action ids run from 0 to 3 with no gap, unlike the type ids, which skip 2.
                val actionField = formState.fields.first { f -> f.key == "action" } as NumberChoiceState
                ChoiceField(
                    items = listOf(
                        ChoiceItem(0, stringResource(R.string.automation_action_arrival)),
                        ChoiceItem(1, stringResource(R.string.automation_action_quit)),
                        ChoiceItem(2, stringResource(R.string.automation_action_toggle)),
                        ChoiceItem(3, stringResource(R.string.automation_action_start))
                    ),
                    state = actionField,
                    iconRes = R.drawable.ic_action,
                )

                // Fields of the selected type
                when (typeStateInt) {
                    // Type 0 shows the map picker and the coordinate and radius inputs.
                    0 -> {
                        LocationFields(
                            formStateResource = formStateResource,
                            readOnly = readOnly,
                            onEvent = onEvent
                        )
                    }

                    // Type 1 shows only the SSID selector, which receives onEvent.
                    1 -> {
                        SsidField(
                            formStateResource = formStateResource,
                            onEvent = onEvent
                        )
                    }

                    // Type 3 shows an SSID text field and a button that opens automation settings.
                    3 -> {
                        WifiSettingsSection(
                            formStateResource = formStateResource
                        )
                    }

                    else -> {
                        LocationFields(
                            formStateResource = formStateResource,
                            readOnly = readOnly,
                            onEvent = onEvent
                        )
                    }
                }

                // The shared field is looked up only inside this branch, so a form without a
                // shared key works only while showShared is false.
                if (showShared) {
                    CheckboxField(
                        state = formState.fields.first { f -> f.key == "shared" } as CheckboxState,
                        description = stringResource(R.string.shared),
                    )
                }

                // The enabled key is required on every successful render.
                CheckboxField(
                    state = formState.fields.first { f -> f.key == "enabled" } as CheckboxState,
                    label = stringResource(R.string.enabled),
                    description = stringResource(R.string.enabled_description),
                )

                // Closes the scrolling column so its last item is not left against the bottom
                // edge.
                FormBottomSpacer()
            }
        }

        else -> Unit
    }
}

/**
 * Repeats the resource check so it can also be used on its own. Called from ProjectForm, it is
 * reached only in the Success case.
 */
@Composable
fun LocationFields(
    formStateResource: Resource<*>,
    readOnly: Boolean = false,
    onEvent: (FormEvent) -> Unit,
) {
    when (formStateResource) {
        is Resource.Loading ->
            LoadingIndicator(modifier = Modifier.fillMaxSize())

        is Resource.Error ->
            ErrorMessage(modifier = Modifier.fillMaxSize(),
                message = stringResource(R.string.form_error))

        is Resource.Success -> {
            val formState = formStateResource.get() as AutomationFormState

            // The returned state is passed straight to the MutableState<Boolean> helpers below,
            // which set true to show the map and false to hide it.
            val showGeofencePicker = rememberMapVisible()

            // The same field objects are cast here to NumberFieldState and again below to
            // TextFieldState, so each must satisfy both types.
            val latitudeField =
                formState.fields.first { f -> f.key == "latitude" } as NumberFieldState

            val longitudeField =
                formState.fields.first { f -> f.key == "longitude" } as NumberFieldState

            val radiusField =
                formState.fields.first { f -> f.key == "radius" } as NumberFieldState

            // Each callback is remembered with showGeofencePicker as its key. The lambda instance
            // stays the same across recompositions while the state object is unchanged.
            GeofenceMap(
                state = showGeofencePicker,
                latitude = latitudeField,
                longitude = longitudeField,
                rad = radiusField,
                onDismiss = remember(showGeofencePicker) { { closeGeofencePicker(showGeofencePicker) } },
                onSuccess = remember(showGeofencePicker) {
                    { latitude: Double, longitude: Double, radius: Float ->
                        onGeofenceConfirmed(showGeofencePicker, latitude, longitude, radius)
                    }
                },
                onEvent = onEvent
            )

            // A tap only sets the visibility flag; GeofenceMap receives that same state object.
            FormField(
                label = stringResource(R.string.pick_geofence),
                iconRes = R.drawable.ic_map,
                onClick = remember(showGeofencePicker) { { openGeofencePicker(showGeofencePicker) } }
            )

            // A decimal keyboard and the Next action move focus from latitude to longitude.
            FormTextField(
                state = formState.fields.first { f -> f.key == "latitude" } as TextFieldState,
                hint = stringResource(R.string.latitude),
                singleLine = true,
                maxLines = 1,
                iconRes = R.drawable.ic_location,
                textStyle = LocalTextStyle.current.copy(textAlign = TextAlign.End),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Decimal,
                    imeAction = ImeAction.Next
                )
            )

            FormTextField(
                state = formState.fields.first { f -> f.key == "longitude" } as TextFieldState,
                hint = stringResource(R.string.longitude),
                singleLine = true,
                maxLines = 1,
                iconRes = R.drawable.ic_location,
                textStyle = LocalTextStyle.current.copy(textAlign = TextAlign.End),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Decimal,
                    imeAction = ImeAction.Next
                )
            )

            // Radius uses the whole-number keyboard. As the last input it shows the Done action
            // instead of Next.
            FormTextField(
                state = formState.fields.first { f -> f.key == "radius" } as TextFieldState,
                hint = "25",
                singleLine = true,
                maxLines = 1,
                iconRes = R.drawable.ic_radius,
                textStyle = LocalTextStyle.current.copy(textAlign = TextAlign.End),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done
                )
            )
        }

        is Resource.Failure -> Unit
        is Resource.None -> Unit
    }
}

/**
 * Writing true to the shared state shows the map on the next recomposition.
 */
private fun openGeofencePicker(showGeofencePicker: MutableState<Boolean>) {
    showGeofencePicker.value = true
}

/**
 * Used for dismissal, so closing the map leaves the field states untouched.
 */
private fun closeGeofencePicker(showGeofencePicker: MutableState<Boolean>) {
    showGeofencePicker.value = false
}

/**
 * Clears the flag just as closeGeofencePicker does. Its body writes no coordinates or radius to
 * any field.
 */
private fun onGeofenceConfirmed(
    showGeofencePicker: MutableState<Boolean>,
    latitude: Double,
    longitude: Double,
    radius: Float,
) {
    // Setting false hides the map after a confirmed pick.
    showGeofencePicker.value = false
}

/**
 * ProjectForm runs this inside derivedStateOf, so any snapshot state it reads is tracked there.
 */
private fun findTypeId(formState: AutomationFormState): Int =
    (formState.fields.first { f -> f.key == "typeId" } as NumberChoiceState).value


/**
 * Unlike LocationFields this does not check the resource state. The !! throws if the value is
 * null, and the cast only requires a FormState.
 */
@Composable
fun SsidField(
    formStateResource: Resource<*>,
    onEvent: (FormEvent) -> Unit,
) {
    // The SSID field must be a TextFieldState under the ssid key.
    val formState = formStateResource.get()!! as FormState

    SsidInputField(
        state = formState.fields.first { f -> f.key == "ssid" } as TextFieldState,
        label = stringResource(R.string.ssid_description),
        onEvent = onEvent
    )
}

/**
 * Uses the same ssid key as SsidField, but shows it as a plain text field next to a settings
 * button.
 */
@Composable
fun WifiSettingsSection(
    formStateResource: Resource<*>
) {
    // Read during composition because the click lambda runs outside it and cannot read
    // LocalContext.current there.
    val context = LocalContext.current

    // Throws if the resource holds null, so this section must only be shown on Success.
    val formState = formStateResource.get()!! as FormState

    FormTextField(
        state = formState.fields.first { f -> f.key == "ssid" } as TextFieldState,
        hint = stringResource(R.string.ssid),
        singleLine = true,
        maxLines = 1,
        iconRes = R.drawable.ic_ssid,
    )

    // Horizontal padding on this column keeps the button inset from the screen edges.
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
    ) {
        // The handler re-reads the resource when tapped, so it sends the id held at that moment.
        FormButton(
            modifier = Modifier.padding(vertical = 8.dp),
            text = stringResource(R.string.automation_settings),
            onClick = { launchAutomationSettings(context, formStateResource) }
        )
    }
}

/**
 * Starts the automation settings activity with the id of the current automation.
 */
private fun launchAutomationSettings(context: Context, formStateResource: Resource<*>) {
    // The cast is nullable: a null value sends the extra with a null id, while a value of another
    // type throws.
    val intent = IntentHelper.automationSettingsIntent(context).apply {
        val formState = formStateResource.get() as AutomationFormState?
        putExtra("extra_automation_id", formState?.id)
    }
    // Started from the composition's context that WifiSettingsSection passes in.
    context.startActivity(intent)
}
