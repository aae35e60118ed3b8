/*
 * Draws a form field whose trailing area shows the FormField2 value as a tappable date label and,
 * when showTime is true, a tappable time label beside it. Each tap sets its own saved Boolean
 * flag, and a flag being true is what composes the matching picker dialog below the layout. Both
 * dialogs start from state.value and pass their picked string to state.update before clearing
 * their flag, while dismissing only clears the flag. Both labels read that one field, so either
 * pick feeds the value both labels format.
 */
package app.attachment

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.dialog.DatePickerDialog
import app.dialog.TimePickerDialog
import app.res.DrawableIds
import app.theme.formFieldContainer
import app.theme.formFieldIcon
import app.ui.EnabledContent
import logging.Logger
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import form.FormField2

/**
 * The parameters are used as follows: label becomes the icon's content description, helperText is
 * passed as the layout's label, placeholder becomes the date dialog's subtitle, and elevation is
 * passed as the layout's spacing.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun DatePickerField(
    modifier: Modifier = Modifier,
    state: FormField2,
    userSettings: UserSettings,
    label: String? = null,
    placeholder: String? = null,
    showTime: Boolean = true,
    icon: Int = DrawableIds.DATE_FIELD_ICON,
    enabled: Boolean = true,
    helperText: String = "",
    isError: Boolean = false,
    color: Color = MaterialTheme.colorScheme.formFieldContainer,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    elevation: Dp = 0.dp,
) {
    val context = LocalContext.current

    // rememberSaveable keeps each flag across configuration changes, so a dialog that was open is
    // shown again once the screen is rebuilt.
    val openDatePickerDialog = rememberSaveable { createDateDialogState() }
    val openTimePickerDialog = rememberSaveable { createTimeDialogState() }

    formFieldLayout(
        modifier,
        field = state,
        label = helperText,
        leading = {
            Column(modifier = Modifier.padding(horizontal = 0.dp, vertical = 18.dp)) {
                Icon(
                    imageVector = ImageVector.vectorResource(icon),
                    contentDescription = label,
                    modifier = Modifier.size(20.dp),
                    tint = MaterialTheme.colorScheme.formFieldIcon
                )
            }
        },
        color = color,
        alignment = verticalAlignment,
        spacing = elevation,
        trailing = {
            // Date selector, followed by an optional time selector
            Row(
                modifier = Modifier.height(56.dp).padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With fill = false each column takes at most its weighted share. When both
                // columns are shown, the date gets up to 1.2 / (1.2 + 0.8) = 60% of the row's free
                // width and the time up to 40%. With showTime false, the date column is the only
                // weighted child and may take all of it.
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1.2f, fill = false)
                        .combinedClickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(),
                            enabled = enabled,
                            role = Role.Button,
                            onClick = { openDatePickerDialog.value = true }
                        )
                        .padding(horizontal = 8.dp),
                    verticalArrangement = Arrangement.Center
                ) {
                    EnabledContent(enabled) {
                        // The helper is built anew on each recomposition and reads state.value at
                        // that moment, so the label shows whatever value the field holds then.
                        DateLabelContent(context, state).renderDateText()
                    }
                }
                // When false, no time column is composed, so the time dialog cannot be opened from
                // this field.
                if (showTime) {
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .weight(0.8f, fill = false)
                            .combinedClickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = ripple(),
                                enabled = enabled,
                                role = Role.Button,
                                onClick = { openTimePickerDialog.value = true }
                            )
                            .padding(horizontal = 8.dp),
                        verticalArrangement = Arrangement.Center
                    ) {
                        EnabledContent(enabled) {
                            TimeLabelContent(context, state).renderTimeText()
                        }
                    }
                }
            }
        }
    )

    // The dialog is in composition only while its flag is true, so clearing the flag in any
    // callback removes it on the next recomposition.
    if (openDatePickerDialog.value) {
        // initialDate gets the raw stored string that the date label parses, not the formatted
        // text.
        DatePickerDialog(
            initialDate = state.value,
            dialogSubtitle = placeholder,
            onDateSelected = { date ->
                onDateSelected(state, openDatePickerDialog, date)
            },
            onDismiss = {
                dismissDatePicker(openDatePickerDialog)
            }
        )
    }

    if (openTimePickerDialog.value) {
        // The time dialog starts from the same value as the date dialog, because date and time are
        // held in one field.
        TimePickerDialog(
            initialTime = state.value,
            onTimeSelected = {
                onTimeSelected(state, openTimePickerDialog, it)
            },
            onDismiss = {
                dismissTimePicker(openTimePickerDialog)
            }
        )
    }
}

private fun createDateDialogState(): MutableState<Boolean> {
    return mutableStateOf(false)
}

private fun createTimeDialogState(): MutableState<Boolean> {
    return mutableStateOf(false)
}

/**
 * The field is updated before the flag is cleared, so the dialog closes with the new value already
 * stored. The picked string is also logged.
 */
private fun onDateSelected(
    state: FormField2,
    openDatePickerDialog: MutableState<Boolean>,
    date: String
) {
    state.update(date)
    Logger.log("DatePicker: onDateSelected $date")
    openDatePickerDialog.value = false
}

/**
 * Dismissal leaves the field value untouched and only closes the dialog.
 */
private fun dismissDatePicker(openDatePickerDialog: MutableState<Boolean>) {
    openDatePickerDialog.value = false
}

/**
 * Same order as onDateSelected: update the shared field, log the picked string, then close the
 * time dialog.
 */
private fun onTimeSelected(
    state: FormField2,
    openTimePickerDialog: MutableState<Boolean>,
    time: String
) {
    state.update(time)
    Logger.log("DatePicker: onTimeSelected $time")
    openTimePickerDialog.value = false
}

private fun dismissTimePicker(openTimePickerDialog: MutableState<Boolean>) {
    openTimePickerDialog.value = false
}
