package app.statistics.ui

import app.core.ValueUtils
import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * Formatter to convert Float Numbers for Left Axis (Hours) to String
 */
class LeftAxisHourFormatter : ValueFormatter() {
    /**
     * Axis values are hours, printed as ValueUtils.round2(value.toDouble()) plus "h".
     */
    override fun getFormattedValue(value: Float): String {
        return "${
            ValueUtils.round2(value.toDouble())
        }h"
    }
}
