/*
 * Two composables handle runtime permissions: PermissionsGate decides whether to ask, and
 * PermissionRequestScreen explains what is being asked. PermissionsGate waits until the settings
 * state is Resource.Success, then runs a one-time check that does one of three things: nothing if
 * all permissions are granted, show a full-screen rationale dialog if a rationale is due and
 * enabled, or launch the system request directly. That dialog hosts PermissionRequestScreen, which
 * lists a title and rationale for each ungranted permission among five known ones and offers
 * request and cancel buttons. A remembered visibility flag is shared by the effect, the permission
 * result callback and both buttons, and cancelling or closing saves false under
 * preferenceValue.key through the view model.
 */
package app.permissions

import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.buttons.PrimaryButton
import app.buttons.SecondaryButton
import app.core.DeviceUtils
import app.core.IntentHelper
import app.di.component.ResourceIds
import app.prefs.PreferenceValue
import app.settings.SettingsViewModel
import app.ui.SurfaceHolder
import app.ui.SystemBarPadding
import app.placeholder.text.labelText
import app.ui.collectAsStateWithLifecycle
import app.ui.editModeScreen
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.quadedor.apps.timesheet.base.Resource

/**
 * Composable that explains every permission of [permissionState] that is not granted yet.
 *
 * @param permissionState The state for multiple permissions, typically obtained via `rememberMultiplePermissionsState`.
 * @param onRequestPermission Callback invoked when the user asks to grant the permissions.
 * @param onCancel Callback invoked when the user cancels.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun PermissionRequestScreen(
    permissionState: MultiplePermissionsState,
    onRequestPermission: () -> Unit,
    onCancel: () -> Unit,
) {
    // The outer column fills the height and the inner scroll column takes weight 1f, so the button
    // bar below stays at the bottom while a long list of rationales scrolls.
    Column(Modifier.fillMaxHeight()) {
        Column(
            Modifier
                .verticalScroll(rememberScrollState())
                .weight(1f)
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            SurfaceHolder(
                icon = { Icon(Icons.Default.Info, contentDescription = null) }
            ) {
                // The intro text is always shown, even when no entry below matches.
                Text(text = stringResource(id = ResourceIds.permissionRequestIntro))
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Entries follow the order of permissionState.permissions, and granted ones
                    // add nothing, so after a partial grant only the remaining permissions are
                    // explained.
                    permissionState.permissions.forEach { perm ->
                        if (perm.status != PermissionStatus.Granted) {
                            // Only five manifest strings have text here; any other denied
                            // permission, for example CAMERA alone, leaves the screen with just
                            // the intro.
                            when (perm.permission) {
                                android.Manifest.permission.ACCESS_FINE_LOCATION -> {
                                    // Every branch uses the same pattern: a label padded 16dp
                                    // above and 8dp below, followed by its rationale text.
                                    labelText(
                                        text = stringResource(id = ResourceIds.locationPermissionTitle),
                                        modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
                                    )
                                    Text(text = stringResource(id = ResourceIds.locationPermissionRationale))
                                }

                                // Background location gets its own entry, separate from fine
                                // location, because it is requested as a separate permission
                                // string.
                                android.Manifest.permission.ACCESS_BACKGROUND_LOCATION -> {
                                    labelText(
                                        text = stringResource(id = ResourceIds.backgroundLocationPermissionTitle),
                                        modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
                                    )
                                    Text(text = stringResource(id = ResourceIds.backgroundLocationPermissionRationale))
                                }

                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                                    labelText(
                                        text = stringResource(id = ResourceIds.storagePermissionTitle),
                                        modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
                                    )
                                    Text(text = stringResource(id = ResourceIds.storagePermissionRationale))
                                }

                                android.Manifest.permission.READ_CONTACTS -> {
                                    labelText(
                                        text = stringResource(id = ResourceIds.contactsPermissionTitle),
                                        modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
                                    )
                                    Text(text = stringResource(id = ResourceIds.contactsPermissionRationale))
                                }

                                android.Manifest.permission.POST_NOTIFICATIONS -> {
                                    labelText(
                                        text = stringResource(id = ResourceIds.notificationsPermissionTitle),
                                        modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
                                    )
                                    Text(text = stringResource(id = ResourceIds.notificationsPermissionRationale))
                                }

                                else -> {}
                            }
                        }
                    }
                }
            }
        }
        // The divider marks the boundary between the scrolling explanation and the fixed button
        // bar.
        Divider()
        Surface(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(8.dp)) {
                // The button forwards onRequestPermission unchanged; this screen never launches a
                // request itself.
                PrimaryButton(
                    Modifier.fillMaxWidth(),
                    text = stringResource(id = ResourceIds.requestPermissionLabel),
                    onClick = onRequestPermission
                )
                SecondaryButton(
                    Modifier.fillMaxWidth(),
                    text = stringResource(id = ResourceIds.cancelLabel),
                    onClick = onCancel,
                )
                SystemBarPadding()
            }
        }
    }
}

/**
 * Requests [permissions] once the settings are loaded and shows a rationale dialog when needed.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun PermissionsGate(
    viewModel: SettingsViewModel = hiltViewModel(),
    isRationaleEnabled: Boolean,
    preferenceValue: PreferenceValue,
    rationaleMessage: Int = ResourceIds.permissionRequestTitle,
    permissions: List<String> = listOf(
        android.Manifest.permission.ACCESS_FINE_LOCATION
    ),
    onPermissionsResult: (Map<String, Boolean>) -> Unit = {},
) {
    // The context is captured here because IntentHelper.openAppSettings needs it inside the click
    // handler.
    val context = LocalContext.current
    // Only the Success case below does anything, so while settings are loading or failed nothing
    // is drawn and no request is made.
    val settingsState by viewModel.state.collectAsStateWithLifecycle()
    // The flag is held with remember and starts false each time this composable enters
    // composition.
    var showPermissionRequestDialog by remember { mutableStateOf(value = false) }

    // The result callback hides the dialog before forwarding the map of permission string to
    // granted flag, so any finished request closes the dialog.
    val permissionsState = rememberMultiplePermissionsState(
        permissions = permissions,
        onPermissionsResult = {
            showPermissionRequestDialog = false
            onPermissionsResult(it)
        }
    )
    when (settingsState) {
        is Resource.Success -> {
            // With key1 = null the block runs once when the Success branch enters composition, not
            // on recomposition; if the state leaves Success and returns, the branch re-enters
            // composition and the check runs again.
            LaunchedEffect(
                key1 = null,
                block = {
                    if (permissionsState.allPermissionsGranted) {
                        showPermissionRequestDialog = false
                    } else if (permissionsState.shouldShowRationale) {
                        if (isRationaleEnabled) {
                            showPermissionRequestDialog = true
                        }
                    } else {
                        // This path is taken when no rationale is due, typically on the first ask,
                        // and shows the system prompt without the explanation screen.
                        permissionsState.launchMultiplePermissionRequest()
                    }
                },
            )
            if (showPermissionRequestDialog) {
                // usePlatformDefaultWidth = false removes the platform width limit, so the Surface
                // with fillMaxSize can cover the whole window.
                Dialog(
                    onDismissRequest = { showPermissionRequestDialog = false },
                    properties = DialogProperties(usePlatformDefaultWidth = false)
                ) {
                    Surface(modifier = Modifier.fillMaxSize()) {
                        // onClose does the same as cancel: it hides the dialog and stores false
                        // under preferenceValue.key.
                        editModeScreen(
                            label = stringResource(id = rationaleMessage),
                            onClose = {
                                showPermissionRequestDialog = false
                                viewModel.saveSetting(preferenceValue.key, false)
                            },
                        ) {
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                PermissionRequestScreen(
                                    permissionState = permissionsState,
                                    onRequestPermission = {
                                        if (DeviceUtils.isAtLeastQ() &&
                                            permissions.contains(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION) &&
                                            !permissionsState.allPermissionsGranted
                                        ) {
                                            IntentHelper.openAppSettings(context)
                                            // The dialog is hidden here directly because opening
                                            // settings produces no permission result to trigger
                                            // the callback.
                                            showPermissionRequestDialog = false
                                        } else {
                                            // The dialog stays open until the result callback in
                                            // rememberMultiplePermissionsState sets the flag to
                                            // false.
                                            permissionsState.launchMultiplePermissionRequest()
                                        }
                                    },
                                    onCancel = {
                                        showPermissionRequestDialog = false
                                        viewModel.saveSetting(preferenceValue.key, false)
                                    },
                                )
                            }
                        }
                    }
                }
            }
        }

        else -> {}
    }
}
