package util

import java.text.DecimalFormat

/**
 * Number texts of the statistics charts.
 */
object FormatUtils {
    /** Up to two decimals, no trailing zeros: 7.5 gives "7.5". */
    fun formatDecimal(value: Double): String = DecimalFormat("0.##").format(value)

    /** Hours with the given number of decimals and an "h": (7.456f, 2) gives "7.46h". */
    fun formatDuration(hours: Float, decimals: Int): String = "${String.format("%.${decimals}f", hours)}h"
}
