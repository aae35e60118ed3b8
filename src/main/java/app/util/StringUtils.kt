package app.util

import app.core.DateTimeHelper

/**
 * Parses this date string to millis via [DateTimeHelper.parseDateNoMillis].
 *
 * @receiver Date string.
 * @return Millis as a long.
 */
fun String?.parseLocalDateTimeMillis(): Long = DateTimeHelper.parseDateNoMillis(this)

/**
 * Parses this date string to millis via [DateTimeHelper.parseUtcMillis].
 *
 * @receiver Date string.
 * @return Millis as a long.
 */
fun String?.parseUtcMillis(): Long = DateTimeHelper.parseUtcMillis(this)

/**
 * Returns [this] string or [placeholder] when it is null or empty.
 *
 * Useful when rendering optional text in the UI.
 * @receiver Source string.
 * @param placeholder Fallback value.
 * @return Non-empty text.
 */
fun String?.orPlaceholder(placeholder: String = "-"): String =
    if(this.isNullOrEmpty()) placeholder else this

/**
 * Sanitizes a file name by trimming it and replacing invalid characters with `_`.
 * @receiver File name.
 * @return Trimmed file name with invalid characters replaced, or `null`.
 */
fun String?.sanitizeFileName() = this?.trim()?.replace(Regex("[^\\w\\.@\\-äöüÄÖÜ]"), "_")

/**
 * The result is other, possibly null, only for an empty receiver; a blank string like "  " is
 * returned as is.
 */
infix fun String.orIfEmpty(other: String?): String? = if(this.isEmpty()) other else this

/** The string helpers above for callers that ask StringUtils by name. */
object StringUtils {
    fun parseLocalDateTimeMillis(date: String?): Long = date.parseLocalDateTimeMillis()
    fun parseUtcMillis(date: String?): Long = date.parseUtcMillis()
    fun orPlaceholder(text: String?, placeholder: String = "-"): String = text.orPlaceholder(placeholder)
}
