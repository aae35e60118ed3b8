/*
 * Shows a button asking for the notification permission, only when DeviceUtils.isAtLeastTiramisu()
 * is true and the permission is not yet granted. A click either requests it directly or, when
 * Accompanist reports that a rationale is due, first raises a snackbar event whose action starts
 * the request.
 */
package app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.buttons.IconTextButton as IconLabelButton
import app.core.DeviceUtils
import app.di.component.AppIcons
import app.di.component.ResourceIds
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.base.UiMessage

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun NotificationPermission(onEvent: (UiEvent) -> Unit) {
    if (DeviceUtils.isAtLeastTiramisu()) {
        val permissionState = rememberPermissionState(android.Manifest.permission.POST_NOTIFICATIONS)

        // Permission status is observable state, so once it is granted the composable recomposes
        // and the button disappears.
        if (!permissionState.status.isGranted) {
            IconLabelButton(
                icon = AppIcons.ic_notification_permission,
                text = stringResource(ResourceIds.notification_permission_button),
                onClick = { handlePermissionClick(permissionState, onEvent) }
            )
        }
    }
}

@OptIn(ExperimentalPermissionsApi::class)
private fun handlePermissionClick(permissionState: PermissionState, onEvent: (UiEvent) -> Unit) {
    when {
        // shouldShowRationale is true after an earlier denial. The request is then left to the
        // snackbar action rather than launched at once.
        permissionState.status.shouldShowRationale -> {
            onEvent(
                UiEvent.ShowSnackbar(
                    UiMessage(
                        messageId = ResourceIds.everytimmer_permission_post_notification_rationale,
                        actionLabel = ResourceIds.everytimmer_permission_allow,
                        action = { permissionState.launchPermissionRequest() }
                    )
                )
            )
        }
        else -> permissionState.launchPermissionRequest()
    }
}
