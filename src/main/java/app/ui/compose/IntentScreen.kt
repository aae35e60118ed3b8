package app.ui.compose

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.quadedor.apps.timesheet.NfcWriterActivity
import com.quadedor.apps.timesheet.R
import com.quadedor.apps.timesheet.base.UiEvent

/**
 * The NFC tag writer's screen: asks for a tag to be held to the device while the automation waits to be
 * written, says so while a scanned tag is being written, and lets the user leave.
 */
@Composable
fun IntentScreen(automationId: String, intentState: State<Intent?>, onEvent: (UiEvent) -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.nfc_writer_title))
        Text(
            stringResource(
                if (intentState.value?.action == NfcWriterActivity.ACTION_TAG_DISCOVERED) R.string.nfc_writer_writing
                else R.string.nfc_writer_hint,
                automationId,
            ),
        )
        TextButton(onClick = { onEvent(UiEvent.Finish) }) {
            Text(stringResource(R.string.nfc_writer_cancel))
        }
    }
}
