/*
 * Shows a picker dialog of WiFi network names, with its visibility held in a flag that survives
 * configuration changes. The dialog only reads that flag: the caller's callbacks for dismiss,
 * cancel and selection must set it false to hide it. While shown, the names come once from the
 * WifiNetworks view model and are listed as tappable rows.
 */
package app.wifi

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.di.component.ResourceIds
import com.quadedor.apps.timesheet.base.UiEvent

/** Whether the WiFi picker dialog is shown; it starts hidden and outlives configuration changes. */
@Composable
fun rememberWifiListState(): MutableState<Boolean> = rememberSaveable { mutableStateOf(false) }

/**
 * While [visible] holds, a dialog listing the WiFi networks the device sees or knows
 * ([WifiNetworks.getWifiNetworkNames]); a tap on one hands its name to [onSelected].
 */
@Composable
fun WifiScreen(
    visible: MutableState<Boolean>,
    onDismiss: () -> Unit,
    onSelected: (String) -> Unit,
    onEvent: (UiEvent) -> Unit,
) {
    // Returning before remember means the remembered list leaves the composition while hidden, so
    // each new showing reads the names afresh.
    if (!visible.value) return
    val context = LocalContext.current
    val networks: WifiNetworks = viewModel()
    // Read once per showing; networks that appear while the dialog is open are not added.
    val names = remember { networks.getWifiNetworkNames(context) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(ResourceIds.wifiPickerLabel)) },
        text = {
            LazyColumn {
                // A tap hands over the name but leaves the dialog open.
                items(names) { name ->
                    Text(name, Modifier.fillMaxWidth().clickable { onSelected(name) }.padding(vertical = 12.dp))
                }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) } },
    )
}
