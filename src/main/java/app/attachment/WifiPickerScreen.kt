/*
 * Lets the user enter a WiFi network name by typing or by picking it from a dialog. A shared
 * visibility state from rememberWifiListState links the two parts. The trailing button sets it to
 * true, and both the hide lambda and the selection callback set it back to false. Picking a
 * network writes the SSID into the given field state through onValueChange, and then the dialog is
 * closed. WifiScreen is composed on every pass and gets the state object itself, not a snapshot of
 * its value.
 */
package app.attachment

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.buttons.IconLabelButton
import app.di.component.AppIcons
import app.di.component.ResourceIds
import form.TextFieldState as FieldState
import app.theme.selectOnSurface
import app.wifi.WifiScreen
import app.wifi.rememberWifiListState
import com.quadedor.apps.timesheet.base.UiEvent

/**
 * State is the field state that the typed text and any picked SSID both go into. Events from the
 * picker are passed on through onEvent.
 */
@Composable
fun WifiSelector(
    modifier: Modifier = Modifier,
    state: FieldState,
    @DrawableRes icon: Int = AppIcons.defaultWifiIcon,
    enabled: Boolean = true,
    tint: Color = MaterialTheme.colorScheme.selectOnSurface(),
    keyboardOptions: KeyboardOptions = KeyboardOptions(),
    keyboardActions: KeyboardActions = KeyboardActions(),
    label: String = "",
    iconSpacing: Dp = 0.dp,
    onEvent: (UiEvent) -> Unit = {}
) {
    val iconSelected by remember { mutableStateOf(false) }
    
    // Whether the WiFi picker dialog is shown
    val showWifiPicker = rememberWifiListState()
    
    // Dismissing the dialog this way only clears the flag and leaves the field value as it was.
    val hideWifiPicker = {
        showWifiPicker.value = false
    }
    
    // Function to handle WiFi selection
    val onWifiSelected: (String) -> Unit = { wifi ->
        // Update the form field with the selected WiFi SSID
        state.onValueChange(wifi)
        // Hide the WiFi picker
        showWifiPicker.value = false
    }
    
    // WiFi picker dialog
    WifiScreen(
        showWifiPicker,
        hideWifiPicker,
        onWifiSelected,
        onEvent
    )
    
    // SingleLine together with maxLines of 1 keeps a long SSID on one line. Centre alignment lines
    // the leading icon up with the single text line.
    formTextField(
        modifier = modifier,
        state = state,
        label = label,
        singleLine = true,
        maxLines = 1,
        iconRes = icon,
        trailingContent = {
            Column(
                modifier = Modifier.padding(5.dp, 0.dp, 0.dp, 0.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Tapping only sets the flag that WifiScreen was given. The field's text stays the
                // same until a network is selected.
                IconLabelButton(
                    AppIcons.wifiPickerIcon,
                    stringResource(ResourceIds.wifiPickerLabel),
                ) { showWifiPicker.value = true }
            }
        },
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        color = tint,
        alignment = Alignment.CenterVertically,
        spacing = iconSpacing
    )
}
