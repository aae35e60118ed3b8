package util

/**
 * Weekday helpers of the statistics charts. Weekdays are numbered 0 (Sunday) to 6 (Saturday);
 * the week start setting numbers them 1 (Monday) to 7 (Sunday).
 */
object DateUtils {
    /** The weekdays rotated so that the user's first day of the week comes first. */
    fun <T> orderWeekdays(weekStart: Int, weekdays: List<Pair<Int, T>>): List<Pair<Int, T>> {
        val first = weekdays.indexOfFirst { it.first == weekStart % 7 }
        return if (first <= 0) weekdays else weekdays.drop(first) + weekdays.take(first)
    }
}
