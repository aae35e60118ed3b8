/*
 * Compose dialogs for choosing a time of day. PickerDialog is a general dialog shell that stacks
 * caller content above a right-aligned row of buttons. TimePickerDialogContent builds on it. It
 * seeds one TimePickerState from a parsed date-time string and keeps the display mode in local
 * state, which DisplayModeDialog flips through selectInputMode and selectPickerMode. On OK, it
 * writes the picked hour and minute into a calendar and passes the string from
 * DateTimeHelper.formatInZone to onConfirm.
 */
package app.dialog

import android.text.format.DateFormat
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.DisplayMode
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimeInput
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import app.core.DateTimeHelper
import logging.Logger
import app.theme.AppTheme
import app.util.StringUtils
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * Icon button that switches a time picker between the dial picker and
 * the keyboard input display mode.
 *
 * @param selectedMode the currently shown display mode
 * @param onDisplayModeChange called with the display mode to switch to
 */
@Composable
private fun DisplayModeDialog(
    selectedMode: DisplayMode,
    onDisplayModeChange: (DisplayMode) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Each branch shows a button that offers the other mode: in Picker mode the Edit icon switches
    // to Input, and in Input mode the DateRange icon switches back to Picker. Because this when is
    // a statement, a value matching neither branch draws nothing.
    when (selectedMode) {
        DisplayMode.Picker -> IconButton(
            onClick = { selectInputMode(onDisplayModeChange) },
            modifier = modifier,
        ) {
            Icon(imageVector = Icons.Filled.Edit, contentDescription = null)
        }

        DisplayMode.Input -> IconButton(
            onClick = { selectPickerMode(onDisplayModeChange) },
            modifier = modifier,
        ) {
            Icon(imageVector = Icons.Filled.DateRange, contentDescription = null)
        }
    }
}

/** Invoke the lambda to select the keyboard input display mode. */
private fun selectInputMode(onDisplayModeChange: (DisplayMode) -> Unit) {
    onDisplayModeChange(
        DisplayMode.Input
    )
}

/** Invoke the lambda to select the dial picker display mode. */
private fun selectPickerMode(onDisplayModeChange: (DisplayMode) -> Unit) {
    onDisplayModeChange(
        DisplayMode.Picker
    )
}

/**
 * Base dialog used by the pickers: a scrollable surface that shows
 * [content] above a row of [buttons].
 *
 * @param onDismissRequest Called when the dialog is dismissed.
 * @param buttons Buttons shown at the bottom, aligned to the end.
 * @param content Main content of the dialog.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PickerDialog(
    onDismissRequest: () -> Unit,
    buttons: @Composable RowScope.() -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    // Turning off usePlatformDefaultWidth lets the dialog take the width of its content instead of
    // the platform's fixed dialog width, which the wide time dial needs.
    BasicAlertDialog(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        ),
    ) {
        // The caller's modifier is applied here as well as on the dialog, so a size constraint
        // passed in affects both. verticalScroll lets tall content scroll on short screens.
        Surface(
            modifier = modifier.verticalScroll(rememberScrollState()),
            shape = MaterialTheme.shapes.large,
            tonalElevation = 0.dp,
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Content is drawn with the alert dialog text color as LocalContentColor, so
                    // Text and icons inside default to it.
                    CompositionLocalProvider(LocalContentColor provides AlertDialogDefaults.textContentColor) {
                        content()
                    }
                }
                // spacedBy with Alignment.End packs the buttons against the end edge with 8dp
                // gaps.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 6.dp, end = 6.dp, bottom = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                ) {
                    buttons()
                }
            }
        }
    }
}

/**
 * Dialog for picking a time of day, starting from [selectedDateTime].
 *
 * The chosen date and time are passed to [onConfirm] formatted by [DateTimeHelper].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TimePickerDialogContent(
    selectedDateTime: String? = "",
    autoChecked: Boolean = false,
    onConfirm: (String) -> Unit,
    onCancel: () -> Unit
) {
    // The dark flag is the inverse of the Material 2 theme's isLight value.
    AppTheme(!androidx.compose.material.MaterialTheme.colors.isLight) {
        // Initialize state from the passed selectedDateTime
        fun createCalendar(datetime: String?): GregorianCalendar {
            return GregorianCalendar().apply {
                timeInMillis = StringUtils.parseLocalDateTimeMillis(datetime)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
        }

        // The calendar is remembered per selectedDateTime and mutated in place by confirmDate. A
        // second confirm therefore compares against the time set by the first, not the original
        // input.
        val calendar by remember(selectedDateTime) { derivedStateOf { createCalendar(selectedDateTime) } }
        var displayMode by remember { mutableStateOf(DisplayMode.Picker) }
        // The dial starts at the hour and minute of the same parsed instant. Its 12- or 24-hour
        // layout follows the device's time format setting.
        val time = rememberTimePickerState(
            initialHour = DateTimeHelper.hourOfDay(StringUtils.parseLocalDateTimeMillis(selectedDateTime)),
            initialMinute = DateTimeHelper.minuteOfHour(StringUtils.parseLocalDateTimeMillis(selectedDateTime)),
            is24Hour = DateFormat.is24HourFormat(LocalContext.current)
        )

        // Applies the picked time to the calendar and reports the formatted result.
        fun confirmDate() {
            // The stored time is read before it is overwritten, because the autoChecked test below
            // compares the old time with the new one.
            val previousHour = calendar.get(Calendar.HOUR_OF_DAY)
            val previousMinute = calendar.get(Calendar.MINUTE)
            calendar.set(Calendar.HOUR_OF_DAY, time.hour)
            calendar.set(Calendar.MINUTE, time.minute)
            // With autoChecked, a picked time later in the day than the starting time is moved
            // back one day. For example, a start of 08:30 with 22:15 picked gives 22:15 on the
            // previous day. Picking 08:30 or 07:00 keeps the same day.
            if (autoChecked && (previousHour < time.hour ||
                        (previousHour == time.hour &&
                                previousMinute < time.minute))
            ) {
                calendar.add(Calendar.DATE, -1)
                // This branch reports the shifted instant and returns before the log line below.
                onConfirm(DateTimeHelper.formatInZone(calendar.timeInMillis))
                return
            }
            // In this path the calendar holds the original date with the picked hour and minute.
            Logger.log("DatePicker: onConfirmClicked " + DateTimeHelper.formatInZone(calendar.timeInMillis))
            onConfirm(DateTimeHelper.formatInZone(calendar.timeInMillis))
        }

        // Tapping outside the dialog or pressing back is handled like Cancel.
        PickerDialog(
            onDismissRequest = onCancel,
            buttons = {
                DisplayModeDialog(
                    selectedMode = displayMode,
                    onDisplayModeChange = { displayMode = it }
                )
                TextButton(onClick = onCancel) {
                    Text(stringResource(android.R.string.cancel))
                }
                TextButton(onClick = { confirmDate() }) {
                    Text(stringResource(android.R.string.ok))
                }
            },
            modifier = Modifier.requiredHeight(IntrinsicSize.Min),
        ) {
            // Layout is forced to left-to-right so the dial and the hour and minute fields keep
            // their order in right-to-left locales.
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                // TimePicker and TimeInput share one state object, so switching modes keeps the
                // hour and minute already chosen.
                if (displayMode == DisplayMode.Picker) {
                    TimePicker(state = time)
                } else {
                    TimeInput(state = time)
                }
            }
        }
    }
}
