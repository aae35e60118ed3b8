/*
 * Shows a welcome title and message in a dialog and provides a saveable flag for its visibility.
 * welcomeDialog holds no visibility state, so it stays composed until the caller sets the flag
 * from rememberWelcomeDialogVisible back to false in onDismiss. Unlike the rate-us dialog, it can
 * also be closed by a back press or an outside tap, and every close path goes through onDismiss.
 */
package app.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import resources.Strings
import app.placeholder.text.HtmlText

/** Shows the welcome title and HTML text in a scrollable dialog with a dismiss button. */
@Composable
fun welcomeDialog(onDismiss: () -> Unit) {
    val properties = DialogProperties(
        dismissOnBackPress = true,
        dismissOnClickOutside = true
    )

    Dialog(
        onDismissRequest = onDismiss,
        properties = properties
    ) {
        Surface(modifier = Modifier.fillMaxWidth()) {
            // Vertical scrolling lets a long message fit on small screens and keeps the button
            // below it reachable.
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(Strings.welcomeTitle),
                    modifier = Modifier.padding(top = 16.dp, bottom = 16.dp),
                    color = MaterialTheme.colors.primaryVariant,
                    textAlign = TextAlign.Center
                )

                HtmlText(
                    text = stringResource(Strings.welcomeMessage),
                    modifier = Modifier.padding(start = 12.dp, end = 12.dp)
                )

                Button(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 36.dp, top = 36.dp, end = 36.dp, bottom = 8.dp),
                    onClick = { onDismiss() },
                ) {
                    // Uses the platform's built-in OK string, so the label follows the device
                    // language without needing an app string.
                    Text(text = stringResource(android.R.string.ok))
                }
            }
        }
    }
}

/**
 * Starts false, and rememberSaveable keeps the value across configuration changes such as
 * rotation.
 */
@Composable
fun rememberWelcomeDialogVisible() = rememberSaveable { mutableStateOf(false) }
