/*
 * Shows a clickable row with an option label and a time, and opens a dialog to change both. The
 * dialog's visibility lives in a saveable flag that the row sets and the buttons clear. Inside the
 * dialog, two radio rows pick option 0 or 1, and a Material3 TimePicker picks the time. Confirming
 * sends the option and a zero-padded "HH:mm" string to onValueChanged, then closes the dialog
 * after delayMillis. normalizeTime pads the time both for that callback and for the row's label.
 */
package app.preference.dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import app.buttons.TextIconButton as textIconButton
import app.core.ValueUtils
import app.di.component.ResourceIds
import app.ui.EnabledContent as EnabledContainer
import app.ui.LocalEnabled
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 时间字段：显示当前时间并弹出时间选择器对话框。
 * - 支持图标、标题、自定义标签与尾随内容。
 * - 选择完成后通过 [onValueChanged] 回传选项索引与时间字符串。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
@Suppress("unused")
fun TimeField(
    modifier: Modifier = Modifier,
    /**
     * 选项索引：作为对话框中单选项的初始值，并随时间一起回传。
     */
    initialOption: Int,
    timeValue: String,
    title: @Composable () -> Unit,
    icon: (@Composable () -> Unit)? = null,
    showLabel: Boolean = true,
    labelContent: (@Composable () -> Unit)? = null,
    delayMillis: Long = 200L,
    forceShow: Boolean = true,
    trailingContent: (@Composable () -> Unit)? = null,
    onValueChanged: (Int, String) -> Unit,
) {

    // Returns a composable lambda rather than drawing directly, so it can be passed as the row's
    // subtitle. Index 0 picks the first option text and any other index the second, followed by a
    // space and the padded time; for example, index 1 with "7:5" gives the second label plus "
    // 07:05".
    fun TimeLabelContent(index: Int, timeValue: String): @Composable () -> Unit = {
        val text = buildAnnotatedString {
            if (index == 0) {
                append(stringResource(ResourceIds.timeOptionFirst))
            } else {
                append(stringResource(ResourceIds.timeOptionSecond))
            }
            append(" ")
            append(timeValue.normalizeTime())
        }
        Text(text)
    }

    // Saveable, so an open dialog stays open after a configuration change.
    val showCustomDialog = rememberSaveable { mutableStateOf(false) }
    val localEnabled = LocalEnabled.current
    // The row is enabled only when the surrounding enabled state and forceShow are both true; the
    // click handler checks forceShow again before opening.
    val enabled = localEnabled && forceShow
    EnabledContainer(enabled) {
        ActionButton(
            modifier = modifier,
            icon = icon,
            title = title,
            subtitle = if (showLabel) TimeLabelContent(initialOption, timeValue) else labelContent,
            trailing = trailingContent,
            onClick = {
                if (forceShow) showCustomDialog.value = true
            },
        )
    }
    // Everything remembered inside this branch is dropped when the dialog closes. The option and
    // picker state therefore start again from initialOption and timeValue each time the dialog
    // opens.
    if (showCustomDialog.value) {
        val scope = rememberCoroutineScope()
        // 先触发回调，再延迟关闭对话框
        val internalOnValueChanged: (Int, String) -> Unit = { option, it1 ->
            scope.launch {
                onValueChanged(option, it1)
                // The callback runs first; the dialog then stays visible for delayMillis (200 ms
                // by default) before the flag is cleared.
                delay(delayMillis)
                showCustomDialog.value = false
            }
        }
        // Only 0 and 1 can be chosen here; if initialOption is any other value, neither radio
        // button shows as selected until the user taps one.
        val selectedOption = rememberSaveable { mutableIntStateOf(initialOption) }
        // timeValue must contain a colon, since both index 0 and index 1 of its split are read;
        // the hour comes from before the first colon and the minute from after it.
        val timePickerState = rememberTimePickerState(
            initialHour = ValueUtils.parseIntSafe(timeValue.split(":")[0]),
            initialMinute = ValueUtils.parseIntSafe(timeValue.split(":")[1]),
        )
        // Cancel and outside dismissal only clear the flag, so onValueChanged is called solely
        // from the confirm button.
        AlertDialog(
            onDismissRequest = { showCustomDialog.value = false },
            title = title,
            confirmButton = {
                textIconButton(
                    text = stringResource(ResourceIds.confirm),
                    onClick = {
                        internalOnValueChanged(
                            selectedOption.intValue,
                            "${timePickerState.hour}:${timePickerState.minute}".normalizeTime()
                        )
                    }
                )
            },
            dismissButton = {
                textIconButton(
                    text = stringResource(ResourceIds.cancel),
                    onClick = { showCustomDialog.value = false }
                )
            },
            text = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState()),
                ) {
                    // Adds 16 dp of space above the option rows.
                    Spacer(modifier = Modifier.height(16.dp))
                    Column(
                        modifier = Modifier.padding(vertical = 16.dp),
                    ) {
                        // The whole row is selectable, so tapping the label selects option 0 as
                        // well as tapping the button itself.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .selectable(
                                    selected = selectedOption.intValue == 0,
                                    role = Role.RadioButton,
                                    onClick = { selectedOption.intValue = 0 },
                                ),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            RadioButton(
                                selected = selectedOption.intValue == 0,
                                onClick = { selectedOption.intValue = 0 },
                            )
                            Text(
                                text = stringResource(ResourceIds.timeOptionFirst),
                                modifier = Modifier.padding(start = 16.dp),
                                style = MaterialTheme.typography.body1,
                            )
                        }
                        // Same pattern as the row above, for option 1.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .selectable(
                                    selected = selectedOption.intValue == 1,
                                    role = Role.RadioButton,
                                    onClick = { selectedOption.intValue = 1 },
                                ),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            RadioButton(
                                selected = selectedOption.intValue == 1,
                                onClick = { selectedOption.intValue = 1 },
                            )
                            Text(
                                text = stringResource(ResourceIds.timeOptionSecond),
                                modifier = Modifier.padding(start = 16.dp),
                                style = MaterialTheme.typography.body1,
                            )
                        }
                    }
                    // The picker's hour and minute are read only when confirm is pressed, e.g. 9
                    // and 5 become "9:5" and then "09:05".
                    TimePicker(
                        state = timePickerState
                    )
                }
            },
        )
    }
}

/**
 * 归一化时间字符串：小时与分钟为一位数时补零。
 */
private fun String.normalizeTime(): String {
    // The regex split keeps empty pieces in the middle, but dropLastWhile removes trailing empty
    // ones, so "12:" yields a single part.
    val split = this.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    // Input without at least two parts, such as "930" or "12:", is returned unchanged.
    if (split.size < 2) {
        return this
    }
    val hour = split[0]
    val minute = split[1]
    // Only one-character parts are padded, and any parts after the minute are dropped: "7:5:30"
    // gives "07:05", while ":5" gives ":05" because an empty hour has length 0.
    return (if (hour.length == 1) "0${split[0]}" else hour) + ":" +
        (if (split[1].length == 1) "0${split[1]}" else minute)
}
