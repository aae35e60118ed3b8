/*
 * Data class pairing an Int text and a string value with start and end strings.
 */
package app.projectform

data class PeriodOption(
    val text: Int,
    val value: String,
    val startDateTime: String,
    val endDateTime: String,
)
