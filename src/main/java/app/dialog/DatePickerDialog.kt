/*
 * Shows a Material 3 date picker inside a PickerDialog. The picker starts at the date parsed from
 * a string and is limited by optional min and max strings. One picker state is shared by the
 * selectable-dates check, the OK button's enabled flag and the confirm handler. On confirm, the
 * picked calendar day is merged into the local date-time parsed from the same string, and the
 * formatted result goes to the change callback. The body reads only date, onDateChange and
 * onDismiss, which default through the other parameters, so callers may pass either set of names.
 */
package app.dialog

import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.DatePicker
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.core.DateTimeHelper
import app.theme.SystemBarsPanel
import app.util.StringUtils
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone

/**
 * Dialog wrapper to display a Material 3 DatePicker.
 *
 * Keeps the time of day of the initial value, replaces its date with the
 * selected one, and limits selectable dates to the optional min/max bounds.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DatePickerDialog(
    initialDateTime: String = "",
    minDateTime: String?=null,
    maxDateTime: String?=null,
    onDateSelected: (String) -> Unit = {},
    onDismissRequest: () -> Unit = {},
    // The names the form fields pass; the subtitle has no place in the picker.
    initialDate: String = initialDateTime, date: String = initialDate, dialogSubtitle: String? = null,
    onDateChange: (String) -> Unit = onDateSelected, onDismiss: () -> Unit = onDismissRequest,
) {
    // SystemBarsPanel gets true whenever the Material theme is not light.
    SystemBarsPanel(!MaterialTheme.colors.isLight) {
        val datePickerState = rememberDatePickerState(
            initialSelectedDateMillis = StringUtils.parseUtcMillis(date),
            selectableDates = object : SelectableDates {
                // The picker calls this for each day it shows, passing that day's UTC millis, and
                // both bound strings are parsed again on every call; a min that parses to exactly
                // a day's millis disables that day and leaves only later days.
                override fun isSelectableDate(utcTimeMillis: Long): Boolean {
                    // Both bounds are exclusive
                    val okMin = minDateTime==null || (StringUtils.parseUtcMillis(minDateTime)<utcTimeMillis)
                    val okMax = maxDateTime==null || (StringUtils.parseUtcMillis(maxDateTime)>utcTimeMillis)
                    return okMin && okMax
                }
            })
        // derivedStateOf recomposes readers only when the selection flips between null and
        // non-null, not on every change of the picked day.
        val canConfirm by remember {
            derivedStateOf{datePickerState.selectedDateMillis!=null}
        }
        PickerDialog(
            onDismissRequest = onDismiss,
            buttons = {
                TextButton(onDismiss) {
                    Text(stringResource(android.R.string.cancel))
                }
                val onClickConfirm =
                    {
                        val selectedUtcMillis = GregorianCalendar(TimeZone.getTimeZone("UTC")).apply {
                            // The day is read in a UTC calendar because the picker gives selected
                            // days as UTC millis, so a local offset cannot move it to a
                            // neighbouring date; the current time is only a fallback, since OK is
                            // enabled just while a selection exists.
                            timeInMillis = datePickerState.selectedDateMillis ?: System.currentTimeMillis()
                        }
                        // Take the picked date, keep the initial time of day
                        val selectedLocalMillis = GregorianCalendar().apply {
                            // For example, an initial value of 14:30:45 local with March 5 picked
                            // gives March 5 at 14:30:00.000 local, as hour and minute stay from
                            // the initial string while seconds and milliseconds are zeroed.
                            timeInMillis = StringUtils.parseLocalDateTimeMillis(date)
                            set(Calendar.YEAR, selectedUtcMillis.get(Calendar.YEAR))
                            set(Calendar.MONTH, selectedUtcMillis.get(Calendar.MONTH))
                            set(Calendar.DAY_OF_MONTH, selectedUtcMillis.get(Calendar.DAY_OF_MONTH))
                            set(Calendar.SECOND, 0)
                            set(Calendar.MILLISECOND, 0)
                        }
                        val iso = DateTimeHelper.formatDateTime(selectedLocalMillis.timeInMillis)
                        onDateChange(iso)
                    }
                TextButton(onClickConfirm, enabled = canConfirm) {
                    Text(stringResource(android.R.string.ok))
                }
            },
            modifier = Modifier.width(360.dp),
            content = {
                DatePicker(
                    state = datePickerState,
                    showModeToggle = true
                )
            }
        )
    }
}
