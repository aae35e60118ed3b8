/*
 * Edits a start and end date-time as two picker rows and keeps the pair consistent through three
 * side effects. Each effect parses both form strings to milliseconds and writes corrected strings
 * back into the fields. The first effect pulls the range into minTime..maxTime. The second moves
 * the end after a changed start, and the third moves the start before a changed end. Each effect
 * is keyed on values the others write, so one correction can restart another effect on a later
 * composition. The row function only forwards its arguments to DatePickerField.
 */
package app.attachment

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.core.DateTimeHelper
import app.util.parseLocalDateTimeMillis
import app.prefs.PreferenceValue
import app.theme.selectRippleColor
import app.core.DateTimeHelper as TimeUtils
import app.core.ValueUtils as DurationUtils
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import form.FormField2

/**
 * durationText sets the gap used whenever one end has to be moved. Clamping to the limits only
 * happens when minTime is given and endEnabled is false.
 */
@Composable
fun TimeRangeInput(
    startDateTime: FormField2,
    endDateTime: FormField2,
    minTime: String? = null,
    maxTime: String? = null,
    userSettings: UserSettings,
    durationText: String? = "60",
    roundingPref: PreferenceValue = PreferenceValue.TIMER_ROUNDING,
    startEnabled: Boolean = true,
    endEnabled: Boolean = false,
    accentColor: Color = MaterialTheme.colorScheme.selectRippleColor,
    alignment: Alignment.Vertical = Alignment.CenterVertically,
    showLabels: Boolean = true,
    horizontalSpacing: Dp = 0.dp,
) {
    // Recomputed on every composition from durationText, with the rounding preference's default
    // value as the second argument. It is the width checked against the limits and the gap
    // inserted by the later effects.
    val durationMillis = DurationUtils.parseDurationMillis(durationText.orEmpty(), roundingPref.defaultValue.toString())
    // These two strings are the keys of the first effect, so it restarts whenever either end
    // changes.
    val startTimeString = startDateTime.value
    val endTimeString = endDateTime.value

    // Keep the range inside minTime..maxTime while the end is not enabled
    LaunchedEffect(
        startTimeString,
        endTimeString,
        {
            // With showLabels false only dates are edited, so the range is widened to whole days
            // before comparing: the start of the start's day and the end of the end's day.
            val startDate = if (showLabels) startDateTime.value.parseLocalDateTimeMillis()
            else TimeUtils.startOfDayOf(startDateTime.value).parseLocalDateTimeMillis()
            val endDate = if (showLabels) endDateTime.value.parseLocalDateTimeMillis()
            else TimeUtils.endOfDayOf(endDateTime.value).parseLocalDateTimeMillis()
            if (minTime != null && !endEnabled) {
                val minDate = minTime.parseLocalDateTimeMillis()
                val maxDate = maxTime.parseLocalDateTimeMillis()

                // True when either end lies before minDate or after maxDate.
                if (startDate < minDate || maxDate < startDate || endDate < minDate || maxDate < endDate) {
                    // time span is outside the limits
                    if (maxDate - minDate > durationMillis) {
                        // Example: limits 08:00–18:00, a one-hour duration and a range of
                        // 17:30–19:00. The end is past 18:00, so it becomes 18:00. The start is
                        // not before 08:00, so it stays at 17:30.
                        if (endDate > maxDate || startDate > maxDate) {
                            // move the end time inside the limits
                            endDateTime.value = maxTime ?: TimeUtils.now()
                        }
                        if (startDate < minDate || endDate < minDate) {
                            // move the start time to the lower limit
                            startDateTime.value = minTime
                        }
                    } else {
                        // the limits are not wider than the duration
                        startDateTime.value = minTime
                        // The window is no wider than durationMillis, so both ends snap to the
                        // limits. A null maxTime falls back to the current time.
                        endDateTime.value = maxTime ?: TimeUtils.now()
                    }
                }
            }
        }
    )

    // prevent end being before or less than a minute after the start time
    LaunchedEffect(
        startDateTime.value,
        {
            val startDate = if (showLabels) startDateTime.value.parseLocalDateTimeMillis()
            else TimeUtils.startOfDayOf(startDateTime.value).parseLocalDateTimeMillis()
            val endDate = if (showLabels) endDateTime.value.parseLocalDateTimeMillis()
            else TimeUtils.endOfDayOf(endDateTime.value).parseLocalDateTimeMillis()
            // Since 59000 is positive, the last test already covers the first two, so the end must
            // lie at least 59 s after the start. Example: 10:00:00 to 10:00:30 fails because
            // 10:00:30 minus 59 s is before 10:00.
            if (startDate > endDate
                || startDate == endDate
                || endDate - 59000 < startDate
            ) {
                // With a maxTime and endEnabled true, the start moves to one minute before maxTime
                // and the end is left alone. Otherwise the end becomes the start plus
                // durationMillis, so 10:00 with 3 600 000 ms gives 11:00.
                if (maxTime != null && endEnabled)
                    startDateTime.value =
                        DateTimeHelper.format(maxTime.parseLocalDateTimeMillis() - 60000)
                else
                    endDateTime.value =
                        DateTimeHelper.format(startDate + durationMillis)
            }
        },

        )
    // Mirrors the previous effect but is keyed on the end and on maxTime. When the end is moved
    // before, or within 59 s of, the start, the start becomes the end minus durationMillis, so an
    // end of 09:00 with a one-hour duration gives a start of 08:00.
    LaunchedEffect(
        endDateTime.value,
        maxTime,
        {
            val startDate = if (showLabels) startDateTime.value.parseLocalDateTimeMillis()
            else TimeUtils.startOfDayOf(startDateTime.value).parseLocalDateTimeMillis()
            val endDate = if (showLabels) endDateTime.value.parseLocalDateTimeMillis()
            else TimeUtils.endOfDayOf(endDateTime.value).parseLocalDateTimeMillis()
            if (startDate > endDate
                || startDate == endDate
                || endDate - 59000 < startDate
            ) {
                startDateTime.value =
                    DateTimeHelper.format(endDate - durationMillis)
            }
        }

    )
    Column {
        TimeRangeInputRow(
            formText = startDateTime,
            userSettings = userSettings,
            minTime = minTime,
            maxTime = maxTime,
            enabled = startEnabled,
            accentColor = accentColor,
            verticalAlignment = alignment,
            horizontalSpacing = horizontalSpacing,
            showLabels = showLabels,
        )
        // The end row is editable only when startEnabled is true and endEnabled is false. With
        // endEnabled true and a maxTime given, the second effect moves the start instead of the
        // end.
        TimeRangeInputRow(
            formText = endDateTime,
            userSettings = userSettings,
            minTime = minTime,
            maxTime = maxTime,
            enabled = !endEnabled && startEnabled,
            accentColor = accentColor,
            verticalAlignment = alignment,
            horizontalSpacing = horizontalSpacing,
            showLabels = showLabels,
        )
    }
}

/** One end of the range: its date and time pickers; the effects of [TimeRangeInput] keep it inside minTime..maxTime. */
@Composable
fun TimeRangeInputRow(
    formText: FormField2,
    userSettings: UserSettings,
    minTime: String? = null,
    maxTime: String? = null,
    enabled: Boolean = true,
    accentColor: Color = MaterialTheme.colorScheme.selectRippleColor,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    horizontalSpacing: Dp = 0.dp,
    showLabels: Boolean = true,
) = DatePickerField(
    state = formText,
    userSettings = userSettings,
    showTime = showLabels,
    enabled = enabled,
    color = accentColor,
    verticalAlignment = verticalAlignment,
    elevation = horizontalSpacing,
)
