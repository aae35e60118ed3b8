/*
 * Shows a rate-us dialog and provides a saveable flag for its visibility. The dismiss and like
 * buttons always appear, and the rate button is added only for an active profile. Each action
 * button logs an analytics event, opens an external target through IntentHelper and then calls
 * onDismiss. The dialog keeps no visibility state itself, so it stays on screen until the caller
 * reacts to onDismiss.
 */
package app.dialogs

import android.content.Context

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

import app.analytics2.Analytics
import app.buttons.TextIconButton as textIconButton
import app.core.IntentHelper
import resources.Strings

import com.quadedor.apps.timesheet.data.entities.Profile

@Composable
fun rateUsDialog(profile: Profile?, onDismiss: () -> Unit) {
    val context = LocalContext.current

    // Back press and outside taps are switched off, so onDismissRequest is not raised by them and
    // the dialog closes only through a button that calls onDismiss.
    val properties = DialogProperties(
        dismissOnBackPress = false,
        dismissOnClickOutside = false
    )

    AlertDialog(
        onDismissRequest = onDismiss,
        buttons = {
            Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 2.dp)) {

                textIconButton(text = stringResource(Strings.dismiss), onClick = onDismiss)
                // Takes all the leftover row width, which keeps the dismiss button at the start
                // and pushes the remaining buttons to the end.
                Spacer(modifier = Modifier.weight(1f))

                // Only active profiles are offered the rating button as well
                if (profile != null && profile.isActive()) {
                    textIconButton(text = stringResource(Strings.likeUs), onClick = {
                        like(context, onDismiss)
                    })
                    textIconButton(text = stringResource(Strings.rateUs), onClick = {
                        rate(context, onDismiss)
                    })
                } else {
                    textIconButton(text = stringResource(Strings.likeUs), onClick = {
                        like(context, onDismiss)
                    })
                }

            }
        },
        title = { Text(text = stringResource(Strings.rateUs)) },
        text = { Text(text = stringResource(Strings.rateUsMessage)) },
        properties = properties
    )
}

/**
 * Logs the event before opening the external page, then calls onDismiss so the dialog closes right
 * after the click.
 */
private fun like(context: Context, onDismiss: () -> Unit) {
    Analytics.logEvent("ts_info_like_us")
    IntentHelper.openUrl(context, "https://www.facebook.com/examplepage/")
    onDismiss()
}

private fun rate(context: Context, onDismiss: () -> Unit) {
    Analytics.logEvent("ts_info_rate_us")
    IntentHelper.openRating(context)
    onDismiss()
}

/**
 * The visibility flag starts false, and rememberSaveable keeps its value when the activity is
 * recreated.
 */
@Composable
fun rememberRateUsDialogVisible() = rememberSaveable { mutableStateOf(false) }
