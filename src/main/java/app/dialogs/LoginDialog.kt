package app.dialogs

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import app.buttons.TextIconButton as textIconButton
import app.di.component.ResourceIds

/**
 * A dialog for user login.
 * Displays a dialog with a dismiss and a login button aligned to the end.
 * The dialog is not closed by the back button or by clicking outside of it.
 *
 * @param onDismiss callback for when the dialog is dismissed or the dismiss button is clicked
 * @param onLogin callback for when the login button is clicked.
 */
@Composable
fun showLoginDialog(onDismiss: () -> Unit, onLogin: () -> Unit) {
    // Back press and outside clicks are turned off in the properties below, so in practice only
    // the dismiss button calls onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        buttons = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 2.dp)
            ) {
                // The weighted spacer takes up all the free width, which pushes both buttons to
                // the end of the row.
                Spacer(modifier = Modifier.weight(1f))
                textIconButton(
                    text = stringResource(ResourceIds.dismiss),
                    onClick = onDismiss,
                )
                // The login button uses the same string resource as the title.
                textIconButton(
                    text = stringResource(id = ResourceIds.login),
                    onClick = onLogin,
                )
            }
        },
        title = { Text(text = stringResource(id = ResourceIds.login)) },
        text = { },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
        ),
    )
}

/**
 * Remembers whether the login dialog is shown, surviving configuration changes.
 */
@Composable
fun rememberLoginDialogState(): MutableState<Boolean> {
    // Saved instance state holds the flag, so an open dialog stays open after rotation. It starts
    // hidden.
    return rememberSaveable { mutableStateOf(false) }
}
