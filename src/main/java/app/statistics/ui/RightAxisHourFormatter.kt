package app.statistics.ui

import app.core.ValueUtils
import o6.g_2

class RightAxisHourFormatter : g_2() {
    /**
     * Axis values are hours, printed as ValueUtils.round2(value) plus "h".
     */
    override fun d(value: Float): String {
        return "${
            ValueUtils.round2(value)
        }h"
    }
}
