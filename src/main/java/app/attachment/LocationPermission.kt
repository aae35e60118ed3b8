/*
 * Location-aware text field for a form: a trailing button toggles a lookup flag, and effects keyed
 * on that flag, the field's enabled state and the fine/coarse permission grant decide what happens
 * next. With both flags on, the result is a one-shot fetch of the last known location, a rationale
 * snackbar sent through onLocationSelected, or nothing until permission arrives. Once permission
 * is granted, periodic updates stream through a remembered LocationUpdateCallback. Both paths end
 * in updateLocation, which writes the formatted address into the shared TextFieldState and clears
 * the shared loading flag that swaps the button for a spinner.
 */
package app.attachment

import android.Manifest
import android.location.Location
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.base.UiMessage
import form.TextFieldState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.auth2.LocationProvider as LocationService
import com.quadedor.apps.timesheet.R
import app.theme.textPrimary

/**
 * Holds the lookup and loading flags as composition state and hands them, with the permission
 * state, to LocationPermissionEffects; onLocationSelected receives snackbar events, not locations.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun LocationPicker(
    modifier: Modifier = Modifier,
    formState: TextFieldState,
    @DrawableRes iconRes: Int = R.drawable.ic_location,
    enabled: Boolean = true,
    enabledDefault: Boolean = true,
    textColor: Color = MaterialTheme.colors.textPrimary,
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Text,
        imeAction = ImeAction.Next
    ),
    keyboardActions: KeyboardActions = KeyboardActions(),
    placeholder: String = "",
    elevation: Dp = 0.dp,
    onLocationSelected: (UiEvent) -> Unit = { }
) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val locationService = LocationService(context)

    // remember has no key, so enabledDefault only seeds the first composition and later changes to
    // it are ignored.
    var locationEnabled by remember { mutableStateOf(enabledDefault) }
    val isLoadingState = remember { mutableStateOf(false) }

    // allPermissionsGranted is true only when both fine and coarse are granted, and that check
    // gates both the fetch and the updates.
    val locationPermissionState = rememberMultiplePermissionsState(
        listOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    )

    LocationPermissionEffects(
        enabled = enabled,
        locationEnabled = locationEnabled,
        permissionState = locationPermissionState,
        scope = scope,
        onLocationSelected = onLocationSelected,
        locationService = locationService,
        formState = formState,
        isLoadingState = isLoadingState
    )

    formTextField(
        modifier = modifier,
        state = formState,
        hint = placeholder,
        singleLine = true,
        maxLines = 1,
        iconRes = iconRes,
        trailingContent = {
            Column(modifier = Modifier.padding(start = 5.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)) {
                LeadingTrailingIcon(
                    iconRes = if (enabled && locationEnabled && locationPermissionState.allPermissionsGranted) {
                        R.drawable.ic_location_off
                    } else {
                        R.drawable.ic_location_on
                    },
                    contentDescription = stringResource(R.string.system_ic_menu_mylocation),
                    isLoading = isLoadingState.value,
                    onClick = {
                        // Toggles location lookup; turning it on requests the current location
                        locationEnabled = if (locationEnabled) {
                            // Clearing the flag changes a DisposableEffect key, whose onDispose
                            // stops the updates.
                            false
                        } else {
                            // Lookup is marked on even when permission is missing; periodic
                            // updates begin only once permission is granted. When enabled, the
                            // effect keyed on the flag runs the lookup.
                            if (!enabled) {
                                // With enabled false, this call only reaches the branch that sends
                                // the disabled-location snackbar; the flag still becomes true, but
                                // neither effect acts until the field is enabled.
                                handlePermissionResult(
                                    enabled = enabled,
                                    permissionState = locationPermissionState,
                                    scope = scope,
                                    onLocationSelected = onLocationSelected,
                                    locationService = locationService,
                                    formState = formState,
                                    isLoadingState = isLoadingState
                                )
                            }
                            true
                        }
                    }
                )
            }
        },
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        color = textColor,
        alignment = Alignment.CenterVertically,
        spacing = elevation
    )
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
private fun LocationPermissionEffects(
    enabled: Boolean,
    locationEnabled: Boolean,
    permissionState: MultiplePermissionsState,
    scope: CoroutineScope,
    onLocationSelected: (UiEvent) -> Unit,
    locationService: LocationService,
    formState: TextFieldState,
    isLoadingState: MutableState<Boolean>
) {
    // Without keys, remember keeps one callback instance across recompositions, so the same object
    // reaches both start and stop and the removal matches the registration; it holds the scope,
    // service, form and loading state from the first composition.
    val listener = remember {
        LocationUpdateCallback(
            scope = scope,
            locationService = locationService,
            formState = formState,
            isLoadingState = isLoadingState
        )
    }

    // Reruns whenever either key changes, so turning the toggle on or enabling the field triggers
    // one fetch; a later permission grant is not a key, so it leaves filling the field to the
    // updates.
    LaunchedEffect(enabled, locationEnabled) {
        if (enabled && locationEnabled) {
            handlePermissionResult(
                enabled = enabled,
                permissionState = permissionState,
                scope = scope,
                onLocationSelected = onLocationSelected,
                locationService = locationService,
                formState = formState,
                isLoadingState = isLoadingState
            )
        }
    }

    // Because the grant is a key, updates start as soon as it lands while both flags are on; any
    // key change, or leaving composition, runs onDispose first, even when updates were never
    // started.
    DisposableEffect(enabled, locationEnabled, permissionState.allPermissionsGranted) {
        if (enabled && locationEnabled && permissionState.allPermissionsGranted) {
            locationService.startLocationUpdates(listener)
        }

        onDispose { locationService.stopLocationUpdates(listener) }
    }
}

/**
 * With enabled true, a granted permission starts a fetch, a rationale case sends a snackbar and
 * any other case does nothing; with enabled false, it sends an info snackbar.
 */
@OptIn(ExperimentalPermissionsApi::class)
private fun handlePermissionResult(
    enabled: Boolean,
    permissionState: MultiplePermissionsState,
    scope: CoroutineScope,
    onLocationSelected: (UiEvent) -> Unit,
    locationService: LocationService,
    formState: TextFieldState,
    isLoadingState: MutableState<Boolean>
) {
    if (enabled) {
        when {
            permissionState.allPermissionsGranted -> {
                // The scope comes from rememberCoroutineScope in the picker, so this fetch is
                // cancelled if the picker leaves composition; withContext keeps the state writes
                // on the main thread.
                scope.launch {
                    withContext(Dispatchers.Main) {
                        // Shows the spinner, which also disables the toggle, until updateLocation
                        // clears it.
                        isLoadingState.value = true
                        val lastLocation = locationService.fetchLastLocation()
                        updateLocation(locationService, formState, isLoadingState, lastLocation)
                    }
                }
            }
            // A rationale is wanted after an earlier denial; the snackbar's action relaunches the
            // system request for both permissions, and a grant then starts updates through the
            // DisposableEffect.
            permissionState.shouldShowRationale -> {
                onLocationSelected(
                    UiEvent.ShowSnackbar(
                        UiMessage(
                            messageId = R.string.common_permission_rationale_location,
                            actionLabel = R.string.common_grant_permission,
                            action = { permissionState.launchMultiplePermissionRequest() }
                        )
                    )
                )
            }
            // Not yet asked: the hosting form's PermissionsGate makes the system request, and
            // the updates start once it is granted.
            else -> { }
        }
    } else {
        onLocationSelected(
            UiEvent.ShowSnackbar(
                UiMessage(messageId = R.string.common_permission_info_disabled_location)
            )
        )
    }
}

/**
 * Shared by the one-shot fetch and LocationUpdateCallback; location may be null and is passed to
 * formatAddress as is.
 */
internal fun updateLocation(
    locationService: LocationService,
    formState: TextFieldState,
    isLoadingState: MutableState<Boolean>,
    location: Location?
) {
    isLoadingState.value = true
    val locationText = locationService.formatAddress(location)
    // An empty formatted address leaves the field's current text in place instead of clearing it.
    if (locationText.isNotEmpty()) {
        formState.text = locationText
    }
    // Cleared whether or not the text changed, so an empty result still restores the button.
    isLoadingState.value = false
}

/** The field's trailing toggle: [iconRes] as a button, a small progress circle while [isLoading]. */
@Composable
private fun LeadingTrailingIcon(@DrawableRes iconRes: Int, contentDescription: String, isLoading: Boolean, onClick: () -> Unit) {
    // Disabling the button while loading makes it ignore taps that would toggle the flag
    // mid-fetch.
    IconButton(onClick = onClick, enabled = !isLoading) {
        if (isLoading) CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
        else Icon(ImageVector.vectorResource(iconRes), contentDescription, Modifier.size(20.dp))
    }
}
