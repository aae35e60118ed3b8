/*
 * Shows a Material 3 date range picker in a PickerDialog, seeded with start and end millis parsed
 * from strings. Its title and headline use the default components with their own padding, and the
 * headline uses a date formatter that is remembered once. Confirming logs the raw selected millis
 * and their formatToMinute forms, then passes both formatted values to the range callback.
 * Cancelling only calls the dismiss callback. The OK button has no enabled condition, so it runs
 * whatever the state holds, including a null start or end.
 */
package app.dialog

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DateRangePicker
import androidx.compose.material3.DateRangePickerDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDateRangePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.core.DateTimeHelper
import logging.Logger
import app.theme.SystemBarsPanel
import app.util.StringUtils

/**
 * Date range selector built on Material 3 DateRangePicker.
 *
 * Passes the formatted start and end dates of the selection to the caller.
 */
@ExperimentalMaterial3Api
@Composable
fun DateRangePickerDialog(
    initialStartDate: String,
    initialEndDate: String,
    onRangeSelected: (startDate: String, endDate: String) -> Unit,
    onDismissRequest: () -> Unit
) {
    // SystemBarsPanel gets true whenever the Material theme is not light.
    SystemBarsPanel(!MaterialTheme.colors.isLight) {
        // Start and end arrive as date strings and are parsed to the picker's initial
        // millisecond values.
        val dateRangePickerState = rememberDateRangePickerState(
            initialSelectedStartDateMillis = StringUtils.parseUtcMillis(initialStartDate),
            // An end before the start falls back to one day after the start
            initialSelectedEndDateMillis = if(StringUtils.parseUtcMillis(initialEndDate)<StringUtils.parseUtcMillis(initialStartDate)) {
                // For example, a start parsing to T and any earlier end give T + 86400000, exactly
                // 24 hours later; because the comparison is strict, an end equal to the start is
                // kept unchanged.
                StringUtils.parseUtcMillis(initialStartDate)+86400000L
            }else StringUtils.parseUtcMillis(initialEndDate),
        )
        // The headline and the confirm handler both read the live start and end from this state,
        // so the header text follows each tap and OK submits what it shows.
        PickerDialog(
            onDismissRequest = onDismissRequest,
            buttons = {
                TextButton(onDismissRequest) {
                    // Cancel reuses the dialog's dismiss callback, so it and an outside dismissal
                    // act the same way.
                    Text(stringResource(android.R.string.cancel))
                }
                val onClickConfirm =
                    {
                        Logger.log("DateRange: ${dateRangePickerState.selectedStartDateMillis} - ${dateRangePickerState.selectedEndDateMillis}")
                        Logger.log("DateRange: ${DateTimeHelper.formatToMinute(dateRangePickerState.selectedStartDateMillis)} - ${DateTimeHelper.formatToMinute(dateRangePickerState.selectedEndDateMillis)}")
                        onRangeSelected(
                            DateTimeHelper.formatToMinute(dateRangePickerState.selectedStartDateMillis),
                            DateTimeHelper.formatToMinute(dateRangePickerState.selectedEndDateMillis)
                        )
                    }
                TextButton(onClickConfirm) {
                    // Confirming does not call onDismissRequest, so closing the dialog after a
                    // selection is left to the range callback.
                    Text(stringResource(android.R.string.ok))
                }
            },
            modifier = Modifier.width(360.dp),
            content = {
                DateRangePicker(
                    dateRangePickerState,
                    modifier = Modifier.height(500.dp),
                    title = {
                        DateRangePickerDefaults.DateRangePickerTitle(
                            dateRangePickerState.displayMode,
                            modifier = Modifier.padding(PaddingValues(start = 24.dp, top = 16.dp, end = 12.dp))
                        )
                    },
                    headline = {
                        DateRangePickerDefaults.DateRangePickerHeadline(
                            dateRangePickerState.selectedStartDateMillis,
                            dateRangePickerState.selectedEndDateMillis,
                            dateRangePickerState.displayMode,
                            remember { DatePickerDefaults.dateFormatter() },
                            modifier = Modifier.padding(PaddingValues(start = 24.dp, end = 12.dp, bottom = 12.dp))
                        )
                    }
                )
            }
        )
    }
}
