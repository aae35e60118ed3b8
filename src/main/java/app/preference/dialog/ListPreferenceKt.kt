/*
 * Shows a preference row that opens a dialog of radio-button choices built from items and reports
 * the picked key. The row's subtitle is either a summary of the entry whose key equals value or
 * customContent. Whether the dialog is open is held in saveable state. Picking an entry calls
 * onValueChanged with the preference key's name and the item key, waits dismissDelay milliseconds,
 * then closes the dialog. The selection only moves if the caller passes the new value back in,
 * because the composable never stores it.
 */
package app.preference.dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.quadedor.apps.timesheet.R
import app.buttons.TextIconButton as DialogButton
import app.ui.LocalEnabled as LocalPreferenceEnabled
import app.ui.ProvideEnabled as ProvidePreferenceEnabled
import app.prefs.PreferenceValue
import app.resource.ResourceValueLabel
import app.resource.ResourceValueSummary
import app.ui.SimpleDialog
import com.quadedor.apps.timesheet.base.ResourceValue
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun ListPreference(
    modifier: Modifier = Modifier,
    value: Any?,
    preferenceValue: PreferenceValue,
    title: @Composable () -> Unit,
    items: List<ResourceValue<Any?, Any?>>,
    icon: (@Composable () -> Unit)? = null,
    showIcon: Boolean = true,
    customContent: (@Composable () -> Unit)? = null,
    dismissDelay: Long = 200,
    enabled: Boolean = true,
    trailingContent: (@Composable () -> Unit)? = null,
    onValueChanged: (Any?, Any?) -> Unit
) {
    // rememberSaveable keeps an open dialog open after the state is saved and restored, such as on
    // a configuration change.
    var showDialog by rememberSaveable { mutableStateOf(false) }

    // Both the ambient flag and the parameter must be true, so enabled = true under a disabled
    // ancestor still gives false.
    val effectiveEnabled = LocalPreferenceEnabled.current && enabled

    // Null when no item's key equals value.
    val selectedItem = items.firstOrNull { it.key == value }

    ProvidePreferenceEnabled(effectiveEnabled) {
        // When enabled, the summary shows the currently selected entry.
        val summary: (@Composable () -> Unit)? = if (showIcon && selectedItem != null) {
            { ResourceValueSummary(selectedItem, customContent) }
        } else {
            // Without the icon or a matching entry, the summary is only customContent and may be null.
            customContent
        }
        // The click handler checks effectiveEnabled itself, so a disabled row never opens the
        // dialog.
        ActionButton(
            modifier = modifier,
            icon = icon,
            title = title,
            subtitle = summary,
            trailing = trailingContent,
            onClick = { if (effectiveEnabled) showDialog = true }
        )
    }

    if (showDialog) {
        // This scope belongs to the dialog's composition, so closing the dialog during the delay
        // cancels the pending coroutine after onValueChanged has already run.
        val coroutineScope = rememberCoroutineScope()
        // Saves the chosen key, then closes the dialog after dismissDelay.
        val onSelected: (Any?) -> Unit = { selectedKey ->
            coroutineScope.launch {
                onValueChanged(preferenceValue.key.name, selectedKey)
                // The dialog stays visible for this wait, 200 ms by default, so a value the caller
                // has already updated appears checked before it closes.
                delay(dismissDelay)
                showDialog = false
            }
        }
        SimpleDialog(
            onDismiss = { showDialog = false },
            title = title,
            content = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState())
                        .padding(top = 16.dp)
                ) {
                    // Each row's selection is derived from value on every recomposition.
                    // rememberUpdatedState lets the click lambdas read the latest result.
                    items.forEach { item ->
                        val isSelected by rememberUpdatedState(value == item.key)
                        // The Row and the RadioButton share the same guard. Tapping the entry that
                        // is already selected does nothing and leaves the dialog open.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .selectable(
                                    selected = isSelected,
                                    role = Role.RadioButton,
                                    onClick = { if (!isSelected) onSelected(item.key) }
                                )
                                .padding(horizontal = 16.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            RadioButton(
                                selected = isSelected,
                                onClick = { if (!isSelected) onSelected(item.key) }
                            )
                            ResourceValueLabel(item)
                        }
                    }
                    // The Cancel button sits after the scrolling list inside the same Column, so
                    // it scrolls with the items.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
                        horizontalAlignment = Alignment.End
                    ) {
                        // Cancel, like onDismiss, hides the dialog without calling onValueChanged.
                        DialogButton(
                            text = stringResource(R.string.cancel),
                            onClick = { showDialog = false }
                        )
                    }
                }
            }
        )
    }
}
