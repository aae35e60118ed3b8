package app.dialogs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.quadedor.apps.timesheet.R
import com.quadedor.apps.timesheet.data.entities.Profile

/** Shown once after an update; a signed-out user ([profile] null) is also told what an account offers. */
@Composable
fun UpdateDialog(profile: Profile?, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.update_dialog_title)) },
        text = {
            Column {
                Text(stringResource(R.string.update_dialog_message))
                if (profile == null) Text(stringResource(R.string.update_dialog_account), Modifier.padding(top = 8.dp))
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.ok)) } },
    )
}

/** Starts hidden; saveable, so an open dialog stays open after recreation. */
@Composable
fun rememberUpdateDialogState() = rememberSaveable { mutableStateOf(false) }
