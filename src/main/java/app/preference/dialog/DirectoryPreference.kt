/*
 * Shows a settings row with the current folder value and opens the system folder picker when
 * tapped. A picked tree URI gets persistable read and write permission, and its string is passed
 * to onValueChanged together with the preference key name. If the picker is cancelled, nothing
 * changes. The row only responds to taps when both the local highlight flag and enabled are true.
 */
package app.preference.dialog

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.prefs.PreferenceValue
import app.ui.LocalEnabled as LocalPreferenceHighlighted
import app.ui.showContainer
import app.preference.slots.ContentSlot as PreferenceTitleSummary
import app.preference.slots.IconSlot as PreferenceIcon

@Composable
fun FolderPreference(
    modifier: Modifier = Modifier,
    value: String,
    emptyText: String,
    preferenceValue: PreferenceValue,
    icon: (@Composable () -> Unit)? = null,
    title: @Composable () -> Unit,
    enabled: Boolean = true,
    onValueChanged: (String, String) -> Unit,
) {
    val context = LocalContext.current
    // Forwards only while enabled, passing preferenceValue.key.name first and the new URI string
    // second.
    val onValueReallyChanged: (String) -> Unit = { new ->
        if (enabled) {
            onValueChanged(preferenceValue.key.name, new)
        }
    }
    // Cancelling the picker returns a null uri, so the stored value stays as it was.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri: Uri? ->
        if (uri != null) {
            // Take persistable read and write access
            context.contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)

            // Update value
            onValueReallyChanged(uri.toString())
        }
    }
    // This one flag drives both the highlight and the click handler, so a row that is disabled or
    // not highlighted neither highlights nor reacts to taps.
    val showContainer = LocalPreferenceHighlighted.current && enabled
    showContainer(
        highlight = showContainer,
    ) {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .clickable(enabled = showContainer, onClick = { picker.launch(Uri.EMPTY) }),
        ) {
            Row(
                modifier = Modifier.padding(vertical = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                PreferenceIcon(icon = icon)
                PreferenceTitleSummary(
                    title = title,
                    summary = {
                        if (value.isEmpty()) {
                            Text(emptyText)
                        } else {
                            Text(value)
                        }
                    }
                )
            }
        }
    }
}
