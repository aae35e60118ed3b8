package app.statistics.ui

import app.core.ValueUtils
import com.github.mikephil.charting.formatter.ValueFormatter

class RightAxisHourFormatter : ValueFormatter() {
    /**
     * Axis values are hours, printed as ValueUtils.round2(value.toDouble()) plus "h".
     */
    override fun getFormattedValue(value: Float): String {
        return "${
            ValueUtils.round2(value.toDouble())
        }h"
    }
}
