/*
 * Converts epoch millis to ISO-8601 text with a zone offset and back, builds day, week, month and
 * year boundaries from the current clock, and rounds times and durations to minute intervals. The
 * boundary helpers start from DateTime() with no zone, so they use the current time in the
 * device's default zone. Week helpers all derive from startOfThisWeekDateTime(day), where day is a
 * Joda day-of-week 1..7 such as parseWeekStart returns. Parsing helpers return the current time
 * for null or empty text and 0 when parsing fails, logging the exception. roundByMode and
 * roundDurationByMode pick a rounding method by mode code.
 */
package app.core

import android.content.Context
import android.icu.text.DateIntervalFormat
import android.os.SystemClock
import android.text.format.DateUtils
import app.format.DatePatterns
import app.format.DateTimeParsers
import logging.Logger
import app.util.StringUtils
import java.text.SimpleDateFormat
import java.util.Date
import org.joda.time.DateTime
import org.joda.time.DateTimeComparator
import org.joda.time.DateTimeZone
import org.joda.time.Days
import org.joda.time.DurationFieldType
import org.joda.time.format.DateTimeFormatter

/**
 * Date/time formatting, parsing and rounding helpers built on Joda-Time.
 */
object DateTimeHelper {

    // ── Format Patterns ──

    private const val ISO_DATETIME = "yyyy-MM-dd'T'HH:mm:ssZZ"

    // ── Format helpers ──

    fun formatToMinute(timeMillis: Long? = System.currentTimeMillis(), format: String = ISO_DATETIME): String {
        // Joda treats a null instant as now. Seconds and millis are cleared, so 10:15:42.500
        // prints as 10:15:00.
        return DateTime(timeMillis).withSecondOfMinute(0).withMillisOfSecond(0).toString(format)
    }

    /**
     * Truncation happens on a UTC DateTime, and only then is it moved to the default zone for
     * printing, so the printed offset is the device's.
     */
    fun formatInZone(timeMillis: Long? = System.currentTimeMillis(), format: String = ISO_DATETIME): String {
        return DateTime(timeMillis, DateTimeZone.UTC).withSecondOfMinute(0).withMillisOfSecond(0)
            .withZone(DateTimeZone.getDefault()).toString(format)
    }

    /**
     * The hour is added before truncation, so 10:15:42 prints as 11:15:00.
     */
    fun formatOneHourLaterToMinute(timeMillis: Long? = System.currentTimeMillis(), format: String = ISO_DATETIME): String {
        return DateTime(timeMillis).withFieldAdded(DurationFieldType.hours(), 1)
            .withSecondOfMinute(0).withMillisOfSecond(0).toString(format)
    }

    /**
     * Every boundary below starts from now in the default zone. The end-of helpers set
     * 23:59:59.999, but the pattern has no millis, so the text ends at 23:59:59.
     */
    fun todayString(): String = DateTime().withTimeAtStartOfDay().toString(ISO_DATETIME)
    /**
     * Going back a month first clamps the day: if today is the 31st and the previous month has 30
     * days, it lands on the 30th. Setting day 1 afterwards makes that harmless.
     */
    fun startOfLastMonthString(): String = DateTime().withTimeAtStartOfDay().minusMonths(1).withDayOfMonth(1).toString(ISO_DATETIME)
    fun startOfThisYearString(): String = DateTime().withTimeAtStartOfDay().withDayOfYear(1).toString(ISO_DATETIME)
    fun endOfTodayString(): String = DateTime().millisOfDay().withMaximumValue().toString(ISO_DATETIME)
    fun endOfYesterdayString(): String = DateTime().minusDays(1).millisOfDay().withMaximumValue().toString(ISO_DATETIME)
    fun startOfYesterdayString(): String = DateTime().withTimeAtStartOfDay().minusDays(1).toString(ISO_DATETIME)
    fun startOfDayString(): String = DateTime().withTimeAtStartOfDay().toString(ISO_DATETIME)
    fun startOfThisMonthString(): String = DateTime().withTimeAtStartOfDay().withDayOfMonth(1).toString(ISO_DATETIME)
    fun endOfThisMonthString(): String = DateTime().dayOfMonth().withMaximumValue().millisOfDay().withMaximumValue().toString(ISO_DATETIME)
    /**
     * Same clamping as above, then the month's last day is chosen, so the result is the true last
     * day of the previous month.
     */
    fun endOfLastMonthString(): String = DateTime().minusMonths(1).dayOfMonth().withMaximumValue().millisOfDay().withMaximumValue().toString(ISO_DATETIME)
    fun endOfDayString(): String = DateTime().millisOfDay().withMaximumValue().toString(ISO_DATETIME)
    fun endOfLastYearString(): String = DateTime().minusYears(1).dayOfYear().withMaximumValue().millisOfDay().withMaximumValue().toString(ISO_DATETIME)
    fun startOfLastYearString(): String = DateTime().withTimeAtStartOfDay().minusYears(1).withDayOfYear(1).toString(ISO_DATETIME)
    fun endOfThisYearString(): String = DateTime().dayOfYear().withMaximumValue().millisOfDay().withMaximumValue().toString(ISO_DATETIME)

    fun endOfDayOf(date: String): String {
        // An empty string falls back to the string from formatToMinute() for the current time.
        val dt = if (date.isEmpty()) DateTime(formatToMinute()) else DateTime(date)
        // A non-empty string must be ISO text that DateTime(Object) can read. Anything else throws
        // here, since nothing catches it. The end of day is taken in the zone of the parsed
        // DateTime.
        return dt.millisOfDay().withMaximumValue().toString(ISO_DATETIME)
    }

    fun startOfDayOf(date: String): String {
        val dt = if (date.isEmpty()) DateTime(formatToMinute()) else DateTime(date)
        return dt.withTimeAtStartOfDay().toString(ISO_DATETIME)
    }

    /**
     * The current two weeks are last week plus this week. With day 1 (Monday) and today a
     * Wednesday, the range starts on the Monday nine days ago. The end is that day at 23:59:59.999
     * plus 13 days, which is this Sunday.
     */
    fun endOfCurrentTwoWeeksString(day: Int): String = startOfThisWeekDateTime(day).minusWeeks(1).millisOfDay().withMaximumValue().plusDays(13).toString(ISO_DATETIME)
    fun startOfCurrentTwoWeeksString(day: Int): String = startOfThisWeekDateTime(day).minusWeeks(1).toString(ISO_DATETIME)
    fun startOfLastFourWeeksString(day: Int): String = startOfThisWeekDateTime(day).minusWeeks(4).toString(ISO_DATETIME)
    fun startOfLastTwoWeeksString(day: Int): String = startOfThisWeekDateTime(day).minusWeeks(2).toString(ISO_DATETIME)
    /**
     * The 14 days that end just before this week starts: start two weeks back, end of that day,
     * plus 13 days.
     */
    fun endOfLastTwoWeeksString(day: Int): String = startOfThisWeekDateTime(day).minusWeeks(2).millisOfDay().withMaximumValue().plusDays(13).toString(ISO_DATETIME)
    /**
     * Covers the 28 days that end on the day before this week's start.
     */
    fun endOfLastFourWeeksString(day: Int): String = startOfThisWeekDateTime(day).minusWeeks(4).millisOfDay().withMaximumValue().plusDays(27).toString(ISO_DATETIME)
    fun endOfLastWeekString(day: Int): String = startOfThisWeekDateTime(day).minusWeeks(1).millisOfDay().withMaximumValue().plusDays(6).toString(ISO_DATETIME)
    fun startOfLastWeekString(day: Int): String = startOfThisWeekDateTime(day).minusWeeks(1).toString(ISO_DATETIME)
    fun startOfThisWeekString(day: Int): String = startOfThisWeekDateTime(day).toString(ISO_DATETIME)
    fun endOfThisWeekString(day: Int): String = endOfThisWeekDateTime(day).toString(ISO_DATETIME)
    fun endOfThisWeekDateTime(day: Int): DateTime = startOfThisWeekDateTime(day).millisOfDay().withMaximumValue().plusDays(6)

    /**
     * Both ends are moved to local midnight first, so 23:00 to 01:00 the next day counts as 1. An
     * end before the start gives a negative count.
     */
    fun daysBetween(start: Long, end: Long): Int =
        Days.daysBetween(DateTime(start).withTimeAtStartOfDay(), DateTime(end).withTimeAtStartOfDay()).days

    // ── Date Parsing ──

    fun parseDate(date: String?): Long = parseMillis(date, DateTimeParsers.date())
    /**
     * parseMillis reads the text as a local date-time and places it in the default zone, so any
     * offset in the text is dropped. parseNoMillis below keeps the parsed offset.
     */
    fun parseDateNoMillis(date: String?): Long = parseMillis(date, DateTimeParsers.dateTimeNoMillis())
    fun parseNoMillis(date: String?): Long = parseOrNow(date, DateTimeParsers.dateTimeNoMillis())
    /**
     * withZone changes only the zone used for fields; the millis are still the parsed instant. As
     * with the other parsers, bad text gives 0.
     */
    fun parseUtcMillis(date: String?): Long {
        if (date.isNullOrEmpty()) return System.currentTimeMillis()
        return try {
            DateTimeParsers.dateTimeNoMillis().parseDateTime(date).withZone(DateTimeZone.UTC).millis
        } catch (e: Exception) {
            Logger.AppLoggerInstance.error(e, "Wrong format")
            0L
        }
    }

    /**
     * The default comparator compares whole instants, so this is true only when both values match
     * to the millisecond.
     */
    fun isSameMillis(timeMillis: Long, otherMillis: Long): Boolean =
        DateTimeComparator.getInstance().compare(DateTime(timeMillis), DateTime(otherMillis)) == 0

    fun isAfterString(first: String, second: String): Boolean {
        Logger.AppLoggerInstance.log("ISAFTER: $first >= $second")
        // Compares both as local date-times parsed to millis. Equal values count as after.
        return StringUtils.parseLocalDateTimeMillis(first) >= StringUtils.parseLocalDateTimeMillis(second)
    }

    /**
     * Equal values count as before too, so for equal inputs both this and isAfterString return
     * true.
     */
    fun isBeforeString(first: String, second: String): Boolean {
        Logger.AppLoggerInstance.log("ISBEFORE: $first <= $second")
        return StringUtils.parseLocalDateTimeMillis(first) <= StringUtils.parseLocalDateTimeMillis(second)
    }

    /**
     * Both compare strictly against the current instant, so a time equal to now gives false for
     * each.
     */
    fun isAfterMillis(time: Long): Boolean = DateTime().isAfter(time)
    fun isBeforeMillis(time: Long): Boolean = DateTime().isBefore(time)

    // ── Joda DateTime helpers ──

    fun startOfThisWeekDateTime(day: Int): DateTime {
        val now = DateTime().withTimeAtStartOfDay()
        // With day 1 and today a Wednesday (3), 3 >= 1 picks Monday of the same ISO week. With day
        // 6, Saturday of this ISO week is still ahead, so it steps back a week to the previous
        // Saturday. A day outside 1..7 makes withDayOfWeek throw.
        return if (now.dayOfWeek >= day) {
            now.withDayOfWeek(day)
        } else {
            now.withDayOfWeek(day).minusWeeks(1)
        }
    }

    fun isInThisMonth(date: String): Boolean {
        // The bounds are read back from printed text, so the end loses its millis and becomes
        // 23:59:59.000 of the last day. Joda's Interval includes its start and excludes its end.
        // Because the target is a midnight, every date from the first to the last day of the month
        // is inside.
        val start = org.joda.time.DateTime.parse(startOfThisMonthString(), DatePatterns.forPattern(ISO_DATETIME))
        val end = org.joda.time.DateTime.parse(endOfThisMonthString(), DatePatterns.forPattern(ISO_DATETIME))
        val target = org.joda.time.LocalDate.parse(date, DatePatterns.forPattern("yyyy-MM-dd")).toDateTimeAtStartOfDay()
        return org.joda.time.Interval(start.millis, end.millis).contains(target.millis)
    }

    /**
     * dayOfMonth is passed on as the week-start day used by the week helpers. The date matches
     * when its midnight falls between that week's start and its Sunday-equivalent end.
     */
    fun isInThisWeek(date: String, dayOfMonth: Int): Boolean {
        val start = org.joda.time.DateTime.parse(startOfThisWeekString(dayOfMonth), DatePatterns.forPattern(ISO_DATETIME))
        val end = org.joda.time.DateTime.parse(endOfThisWeekString(dayOfMonth), DatePatterns.forPattern(ISO_DATETIME))
        val target = org.joda.time.LocalDate.parse(date, DatePatterns.forPattern("yyyy-MM-dd")).toDateTimeAtStartOfDay()
        return org.joda.time.Interval(start.millis, end.millis).contains(target.millis)
    }

    fun isToday(date: String): Boolean {
        // Only a date equal to today's local date falls between today's midnight and 23:59:59.
        val start = org.joda.time.DateTime.parse(startOfDayString(), DatePatterns.forPattern(ISO_DATETIME))
        val end = org.joda.time.DateTime.parse(endOfDayString(), DatePatterns.forPattern(ISO_DATETIME))
        val target = org.joda.time.LocalDate.parse(date, DatePatterns.forPattern("yyyy-MM-dd")).toDateTimeAtStartOfDay()
        return org.joda.time.Interval(start.millis, end.millis).contains(target.millis)
    }

    fun parseWeekStart(weekStart: String): Int {
        // Text such as "3" gives 3. Non-numeric text logs the error and gives 1. Numbers outside
        // 1..7, such as "9", are turned into 1 by normalizeWeekStart.
        return normalizeWeekStart(try {
            weekStart.toInt()
        } catch (e: NumberFormatException) {
            Logger.AppLoggerInstance.error(e, "Cannot convert Joda Week Start")
            1
        })
    }

    fun normalizeWeekStart(dayOfWeekStart: Int): Int {
        val validRange = 1..7
        return if (dayOfWeekStart in validRange) dayOfWeekStart else 1
    }

    /**
     * Builds a new list and leaves the input as it is. With firstDayOfWeek 3 and Mon..Sun, the
     * result is Wed, Thu, Fri, Sat, Sun, Mon, Tue. Values below 1 or above size+1 make subList
     * throw.
     */
    fun rotateWeekDays(firstDayOfWeek: Int, weekDays: List<Any?>): List<Any?> {
        val daysForX = ArrayList<Any?>()
        daysForX.addAll(weekDays.subList(firstDayOfWeek - 1, weekDays.size))
        daysForX.addAll(weekDays.subList(0, firstDayOfWeek - 1))
        return daysForX
    }

    // ── Time rounding ──

    fun roundMillisToInterval(timeMillis: Long, interval: Int): Long {
        val roundedDate = DateTime(timeMillis).withSecondOfMinute(0).withMillisOfSecond(0)
        var minutes = roundedDate.minuteOfHour
        // Rounds down within the hour: 10:47 with interval 15 gives 47 - 2 = 45, so 10:45. An
        // interval of 0 or less keeps the minute, and subtracting can never reach 60.
        if (interval > 0) { minutes -= minutes % interval }
        return if (minutes >= 60) {
            roundedDate.plusHours(1).withMinuteOfHour(minutes % 60).getMillis()
        } else {
            roundedDate.withMinuteOfHour(minutes).getMillis()
        }
    }

    fun roundToNearestMinute(timeMillis: Long, roundToMinutes: Int): Long {
        val roundedDate = DateTime(timeMillis).withSecondOfMinute(0).withMillisOfSecond(0)
        var minutes = roundedDate.minuteOfHour
        var delta = 0
        if (roundToMinutes > 0) { delta = minutes % roundToMinutes }
        // With interval 15, 10:52 has delta 7, and 7 < 7.5 rounds down to 10:45. 10:53 has delta
        // 8, so 7 is added and 60 rolls over to 11:00. At an exact half, such as 10:45 with
        // interval 10, the comparison fails and it rounds up to 10:50.
        minutes += if (delta < roundToMinutes / 2.0) -delta else roundToMinutes - delta
        return if (minutes >= 60) {
            roundedDate.plusHours(1).withMinuteOfHour(minutes % 60).getMillis()
        } else {
            roundedDate.withMinuteOfHour(minutes).getMillis()
        }
    }

    fun roundUpToInterval(timeMillis: Long, interval: Int): Long {
        var minutes = DateTime(timeMillis).withSecondOfMinute(0).withMillisOfSecond(0).minuteOfHour
        val delta = if (interval > 0) minutes % interval else 0
        // Only minutes off the grid move: 10:46 with interval 15 gets 14 added, and 60 rolls over
        // to 11:00. 10:45:30 stays 10:45, because seconds are cleared first.
        if (delta > 0) { minutes += interval - delta }
        return if (minutes >= 60) {
            DateTime(timeMillis).withSecondOfMinute(0).withMillisOfSecond(0).plusHours(1).withMinuteOfHour(minutes % 60).getMillis()
        } else {
            DateTime(timeMillis).withSecondOfMinute(0).withMillisOfSecond(0).withMinuteOfHour(minutes).getMillis()
        }
    }

    fun roundDurationDown(start: Long, end: Long, interval: Int): Long {
        // Joda's Period built from a duration fills only the time fields, so hours can exceed 24
        // and durationMinutes is the total whole minutes. Start 10:00, end 10:07, interval 15: the
        // duration of 7 is short and the minute is not 0, so 8 is added and the result is 10:15.
        val duration = org.joda.time.Period(end - start)
        val durationMinutes = duration.hours * 60 + duration.minutes
        val roundedDate = DateTime(end).withSecondOfMinute(0).withMillisOfSecond(0)
        var minutes = roundedDate.minuteOfHour
        var delta = 0
        if (interval > 0) { delta = roundedDate.minuteOfHour % interval }
        // Short durations round up to the next interval instead of down
        minutes -= if (durationMinutes < interval && (minutes != 0 || durationMinutes == 0)) (interval - delta) * -1 else delta
        // A short but non-zero duration ending on the hour is left alone. 9:55 to 10:00 has minute
        // 0 and delta 0, so it stays 10:00. A duration of interval length or more always rounds
        // down: 10:52 becomes 10:45.
        return if (minutes >= 60) {
            roundedDate.plusHours(1).withMinuteOfHour(minutes % 60).getMillis()
        } else {
            roundedDate.withMinuteOfHour(minutes).getMillis()
        }
    }

    fun roundDurationToNearest(start: Long, end: Long, interval: Int): Long {
        val duration = org.joda.time.Period(end - start)
        val roundedDate = DateTime(end).withSecondOfMinute(0).withMillisOfSecond(0)
        val durationMinutes = duration.hours * 60 + duration.minutes
        var minutes = roundedDate.minuteOfHour
        var delta = 0
        if (interval > 0) { delta = roundedDate.minuteOfHour % interval }
        // interval / 2 is integer division. End 10:51 after 2h with interval 15: delta 6 < 7
        // rounds down to 10:45. 10:52 has delta 7, which is not < 7, so it goes up to 11:00. A
        // duration shorter than the interval always goes up, even on the grid: 10:00 after 5
        // minutes becomes 10:15.
        minutes += if (delta < interval / 2 && durationMinutes >= interval) -delta else interval - delta
        return if (minutes >= 60) {
            roundedDate.plusHours(1).withMinuteOfHour(minutes % 60).getMillis()
        } else {
            roundedDate.withMinuteOfHour(minutes).getMillis()
        }
    }

    fun roundDurationUpToInterval(start: Long, end: Long, interval: Int): Long {
        val duration = org.joda.time.Period(end - start)
        val durationMinutes = duration.hours * 60 + duration.minutes
        val roundedDate = DateTime(end).withSecondOfMinute(0).withMillisOfSecond(0)
        var minutes = roundedDate.minuteOfHour
        // The end moves up unless the duration equals the interval exactly, and it moves even when
        // already on the grid. 10:45 after 30 minutes with interval 15 becomes 11:00. 10:07 after
        // exactly 15 minutes stays 10:07.
        minutes += if (durationMinutes != interval) interval - (if (interval > 0) roundedDate.minuteOfHour % interval else 0) else 0
        return if (minutes >= 60) {
            roundedDate.plusHours(1).withMinuteOfHour(minutes % 60).getMillis()
        } else {
            roundedDate.withMinuteOfHour(minutes).getMillis()
        }
    }

    fun formatDurationSelected(ss: Boolean, durationFormat: String, start: Long, stop: Long): String {
        // The chosen millis value is formatted directly as a duration.
        val time = selectMillis(ss, stop, start)
        return formatDuration(durationFormat, time)
    }

    /**
     * For "XX.XX", 5,400,000 ms becomes 1.5 hours before the two-decimal formatting. For
     * "hh:mm:ss", and for any other text used as the format string with hours and minutes as
     * arguments, 5,400,000 ms gives "01h 30m". Null or negative millis count as 0. A null format
     * uses the hour-minute default. String.format uses the default locale.
     */
    fun formatDuration(duration: String?, durationMillis: Long?): String {
        if ("XX.XX".equals(duration, ignoreCase = true) || "XX.XX h".equals(duration, ignoreCase = true)) {
            val hours = ValueUtils.formatTwoDecimals(ValueUtils.round2(((durationMillis ?: 0L) / (1000.0 * 60 * 60))))
            return hours + if ("XX.XX h".equals(duration, ignoreCase = true)) " h" else ""
        }
        if ("hh:mm:ss".equals(duration, ignoreCase = true)) {
            val dm = if ((durationMillis ?: 0L) >= 0L) durationMillis ?: 0L else 0L
            val hours = dm?.let { it / (1000 * 60 * 60) }
            val minutes = dm?.let { (it % (1000 * 60 * 60)) / (1000 * 60) } ?: 0L
            return String.format("%1\$02dh %2\$02dm", hours, minutes)
        }
        val dm = if ((durationMillis ?: 0L) >= 0L) durationMillis ?: 0L else 0L
        val hours = dm?.let { it / (1000 * 60 * 60) }
        val minutes = dm?.let { (it % (1000 * 60 * 60)) / (1000 * 60) } ?: 0L
        return String.format(duration ?: "%1\$02dh %2\$02dm", hours, minutes)
    }

    fun selectMillis(ss: Boolean, stop: Long, start: Long): Long {
        return if (ss) stop else start
    }

    /**
     * From Android N, ICU formats the interval with the skeleton "yMMMEd": year, abbreviated
     * month, weekday and day. Older versions use DateUtils with weekday, date and
     * abbreviated-weekday flags.
     */
    fun formatDateRange(context: Context, requestedStartTime: Long, requestedEndTime: Long): String {
        if (DeviceVersion.isAtLeastN()) {
            val interval = DateIntervals.create(requestedStartTime, requestedEndTime)
            return DateIntervalFormat.getInstance("yMMMEd")
                .format(interval, StringBuffer(""), java.text.FieldPosition(-1)).toString()
        } else {
            return DateUtils.formatDateRange(
                context, requestedStartTime, requestedEndTime,
                DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_WEEKDAY
            )
        }
    }

    /**
     * Mode 0 rounds down, 1 rounds up and 2 rounds to the nearest interval. Any other code rounds
     * down.
     */
    fun roundByMode(timeMillis: Long, roundToMinutes: Int, mode: Int): Long {
        return when (mode) {
            0 -> roundMillisToInterval(timeMillis, roundToMinutes)
            1 -> roundUpToInterval(timeMillis, roundToMinutes)
            2 -> roundToNearestMinute(timeMillis, roundToMinutes)
            else -> roundMillisToInterval(timeMillis, roundToMinutes)
        }
    }

    /**
     * The duration variants use the same codes, with any unknown code falling back to
     * roundDurationDown.
     */
    fun roundDurationByMode(start: Long, end: Long, roundToMinutes: Int, mode: Int): Long {
        return when (mode) {
            0 -> roundDurationDown(start, end, roundToMinutes)
            1 -> roundDurationUpToInterval(start, end, roundToMinutes)
            2 -> roundDurationToNearest(start, end, roundToMinutes)
            else -> roundDurationDown(start, end, roundToMinutes)
        }
    }

    // ── Duration/Hours ──

    fun millisToHours(millis: Long) = ValueUtils.round2(millis.toDouble() / (1000 * 60 * 60).toDouble())
    /**
     * For 7,200,000 ms and unit 4 the result is 2.0 / 4 = 0.5. With unit 0 or less the divisor is
     * 1, giving 2.0.
     */
    fun hoursPerUnit(millis: Long, unit: Int) =
        (millisToHours(millis) / safeDivisor(unit)).toFloat()

    // Non-positive values fall back to 1 so they can be used as a divisor
    fun safeDivisor(value: Int): Float {
        return if (value > 0) value.toFloat() else 1.0f
    }

    fun minutesToMillis(minutes: Int): Long {
        // Multiplying by a Long literal keeps the product in Long range.
        return minutes * 60000L
    }

    // ── Intervals ──

    fun timeUntilNextInterval(interval: Long, lastCheckTime: Long): Long {
        // With no last check or no interval, the result is SystemClock.elapsedRealtime(), the
        // milliseconds since boot.
        if (lastCheckTime == 0L || interval == 0L) {
            return SystemClock.elapsedRealtime()
        } else if (interval < 1) {
            // Any value % 1 is 0, so this branch always returns 1.
            return 1 - (System.currentTimeMillis() - lastCheckTime) % 1
        } else {
            // With interval 60,000 and a check 25,000 ms ago, the result is 35,000. The modulo
            // wraps overdue checks, so 85,000 ms ago also gives 35,000.
            return interval - (System.currentTimeMillis() - lastCheckTime) % interval
        }
    }

    // ── Parsing helpers ──

    private fun parseOrNow(s: String?, parser: DateTimeFormatter): Long {
        // Unlike parseMillis, this keeps any offset parsed from the text when computing the
        // instant.
        if (s.isNullOrEmpty()) return System.currentTimeMillis()
        return try {
            parser.parseDateTime(s).millis
        } catch (e: Exception) {
            Logger.AppLoggerInstance.error(e, "Wrong format")
            0L
        }
    }

    fun parseMillis(s: String?, formatter: DateTimeFormatter): Long {
        if (s.isNullOrEmpty()) return System.currentTimeMillis()
        return try {
            formatter.parseLocalDateTime(s).toDateTime().millis
        } catch (e: Exception) {
            Logger.AppLoggerInstance.error(e, "Wrong format")
            0L
        }
    }

    /**
     * GregorianCalendar uses the default zone, so the hour is local. Null means now.
     */
    fun hourOfDay(millis: Long?): Int {
        val cal = java.util.GregorianCalendar()
        cal.timeInMillis = millis ?: System.currentTimeMillis()
        return cal.get(java.util.Calendar.HOUR_OF_DAY)
    }

    fun minuteOfHour(millis: Long?): Int {
        val cal = java.util.GregorianCalendar()
        cal.timeInMillis = millis ?: System.currentTimeMillis()
        return cal.get(java.util.Calendar.MINUTE)
    }

    // ── Now and millis as text (the ISO form the entities store) ──

    fun formatMillis(timeMillis: Long): String = DateTime(timeMillis).toString(ISO_DATETIME)
    /**
     * These aliases all print through formatMillis in the default zone.
     */
    fun format(timeMillis: Long): String = formatMillis(timeMillis)
    fun formatDateTime(timeMillis: Long): String = formatMillis(timeMillis)
    fun toDateTime(timeMillis: Long): DateTime = DateTime(timeMillis)
    fun currentDateTime(): String = formatMillis(System.currentTimeMillis())
    fun now(): String = currentDateTime()
    fun formatNow(): String = currentDateTime()
    fun getDateTime(): String = currentDateTime()
    fun getDateTimeString(): String = currentDateTime()
    /** The end shown for a task that still runs. */
    fun defaultEnd(): String = currentDateTime()
    /**
     * The epoch is printed in the default zone, so in a UTC-5 zone it reads
     * 1969-12-31T19:00:00-05:00.
     */
    fun minDateTime(): String = formatMillis(0L)
    /**
     * Built in the default zone, so the instant behind this text depends on the device zone.
     */
    fun maxDateTime(): String = DateTime(9999, 12, 31, 23, 59, 59).toString(ISO_DATETIME)
    /**
     * Delegates to parseDateNoMillis, so an offset in the text is dropped.
     */
    fun parseDateTime(date: String?): Long = parseDateNoMillis(date)

    /** A time unknown (null) counts as past, so nothing that expires stays open without one. */
    fun isInPast(timeMillis: Long?): Boolean = timeMillis == null || timeMillis < System.currentTimeMillis()
    /**
     * Epoch millis do not depend on zone. A null time counts as past, so this returns false for
     * it.
     */
    fun isAfterUtc(timeMillis: Long?): Boolean = !isInPast(timeMillis)
    fun isBeforeUtc(timeMillis: Long?): Boolean = isInPast(timeMillis)

    fun selectDuration(relative: Boolean, relativeMillis: Long, totalMillis: Long): Long =
        selectMillis(relative, relativeMillis, totalMillis)
    fun formatPauseDuration(durationFormat: String?, pauseMillis: Long?): String = formatDuration(durationFormat, pauseMillis)

    /**
     * Gives 14 digits, from year to second, in the default zone. A new formatter is made on each
     * call, because SimpleDateFormat holds mutable state and cannot be shared across threads.
     */
    fun timestampString(): String {
        val df = SimpleDateFormat("yyyyMMddHHmmss")
        return df.format(Date())
    }
}
