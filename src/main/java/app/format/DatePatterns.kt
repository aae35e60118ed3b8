package app.format

import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

/** Joda formatters for a pattern such as "yyyy-MM-dd". */
object DatePatterns {
    fun forPattern(pattern: String): DateTimeFormatter = DateTimeFormat.forPattern(pattern)
}
