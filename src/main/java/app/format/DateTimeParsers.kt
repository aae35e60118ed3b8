package app.format

import org.joda.time.format.DateTimeFormatter
import org.joda.time.format.ISODateTimeFormat

/** The ISO-8601 formatters the app reads its stored dates with. */
object DateTimeParsers {
    fun date(): DateTimeFormatter = ISODateTimeFormat.date()
    fun dateTimeNoMillis(): DateTimeFormatter = ISODateTimeFormat.dateTimeNoMillis()
    fun dateTimeParser(): DateTimeFormatter = ISODateTimeFormat.dateTimeParser()
}
