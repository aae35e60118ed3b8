package app.core

import android.icu.util.DateInterval

/** Date ranges for android.icu's interval format, and durations as the settings' format shows them. */
object DateIntervals {
    fun create(start: Long, end: Long): DateInterval = DateInterval(start, end)
    fun formatDuration(durationFormat: String?, durationMillis: Long?): String =
        DateTimeHelper.formatDuration(durationFormat, durationMillis)
}
