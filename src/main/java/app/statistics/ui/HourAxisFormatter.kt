/*
 * Turns a chart axis value into a FormatUtils.formatDecimal string with an "h" suffix.
 */
package app.statistics.ui

import com.github.mikephil.charting.formatter.ValueFormatter
import util.FormatUtils

class HourAxisFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return "${FormatUtils.formatDecimal(value.toDouble())}h"
    }
}
