/*
 * Shows an alert with the app name as its title, and the version label followed by the installed
 * version name as its text; tapping OK or dismissing the dialog calls onDismiss.
 */
package app.dialogs

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.quadedor.apps.timesheet.R

/** The app's name and installed version (the information screen's Version item). */
@Composable
fun VersionDialog(onDismiss: () -> Unit) {
    val context = LocalContext.current
    // The package info is read again on each composition; with a null versionName the string
    // template shows the text null.
    val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.app_name)) },
        text = { Text("${stringResource(R.string.info_version)} $versionName") },
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.ok)) } },
    )
}
