/*
 * Composables for boolean setting rows. SwitchPreference never stores anything. It reports each
 * change as the preference key's name and the new value through onValueChanged.
 * PermissionSwitchPreference wraps it: turning off always passes through, and turning on passes
 * through only once the permissions are granted. Otherwise it starts a permission request, and the
 * request's result either reports true or sends the app settings intent.
 */
package app.preference.dialog

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.prefs.PreferenceValue
import app.ui.LocalEnabled
import app.ui.ProvideEnabled
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.quadedor.apps.timesheet.base.UiEvent

/** A switch stored under [preferenceValue]; the row and the switch both toggle it. */
@Composable
fun SwitchPreference(
    modifier: Modifier = Modifier,
    value: Boolean,
    preferenceValue: PreferenceValue,
    title: @Composable () -> Unit,
    summaryOn: Int? = null,
    summaryOff: Int? = summaryOn,
    enabled: Boolean = true,
    onValueChanged: (String, Boolean) -> Unit,
) {
    // summaryOff defaults to summaryOn, so a single id serves both states unless a second one is
    // given.
    val summary = if (value) summaryOn else summaryOff
    // ANDing with LocalEnabled lets a disabled parent disable this row; ProvideEnabled hands the
    // combined value to the children.
    val isEnabled = LocalEnabled.current && enabled
    ProvideEnabled(isEnabled) {
        // The whole row flips the value on click, but only while enabled; the Switch gets the same
        // enabled flag directly.
        ActionButton(
            modifier = modifier,
            title = title,
            subtitle = summary?.let { { Text(stringResource(it)) } },
            trailing = { Switch(checked = value, enabled = isEnabled, onCheckedChange = { onValueChanged(preferenceValue.key.name, it) }) },
            onClick = { if (isEnabled) onValueChanged(preferenceValue.key.name, !value) },
        )
    }
}

/**
 * A switch that, when [requiresPermissions], is only turned on once [permissions] are granted. When the system
 * no longer asks, the app's settings page is opened through [onRequestPermissions].
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun PermissionSwitchPreference(
    modifier: Modifier = Modifier,
    value: Boolean,
    preferenceValue: PreferenceValue,
    title: @Composable () -> Unit,
    summaryOn: Int? = null,
    summaryOff: Int? = summaryOn,
    enabled: Boolean = true,
    requiresPermissions: Boolean = false,
    permissions: List<String> = emptyList(),
    onRequestPermissions: (UiEvent) -> Unit = {},
    onValueChanged: (String, Boolean) -> Unit,
) {
    // Without a permission requirement this is just a SwitchPreference.
    if (!requiresPermissions) {
        return SwitchPreference(modifier, value, preferenceValue, title, summaryOn, summaryOff, enabled, onValueChanged)
    }
    val context = LocalContext.current
    // lateinit lets the result callback refer to permissionsState, which is assigned only after
    // rememberMultiplePermissionsState returns; the callback runs later, after a request.
    lateinit var permissionsState: MultiplePermissionsState
    // result maps each permission to whether it was granted. If all are granted, true is reported.
    // After a denial with shouldShowRationale false, the settings intent is sent instead.
    permissionsState = rememberMultiplePermissionsState(permissions) { result ->
        if (result.values.all { it }) {
            onValueChanged(preferenceValue.key.name, true)
        } else if (!permissionsState.shouldShowRationale) {
            // The package: Uri with this app's package name opens this app's details page in the
            // system settings.
            onRequestPermissions(UiEvent.NavigateIntent(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            ))
        }
    }
    // Turning off is reported at once, and turning on is reported only when every permission is
    // already granted. Otherwise the request is launched, and the switch stays off unless the
    // callback above reports true.
    SwitchPreference(modifier, value, preferenceValue, title, summaryOn, summaryOff, enabled) { key, checked ->
        if (!checked || permissionsState.allPermissionsGranted) onValueChanged(key, checked)
        else permissionsState.launchMultiplePermissionRequest()
    }
}
