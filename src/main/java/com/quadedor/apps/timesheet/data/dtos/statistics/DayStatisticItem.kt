/*
 * Holds per-day counts and durations; the net duration is recomputed on each read as total minus
 * breaks.
 */
package com.quadedor.apps.timesheet.data.dtos.statistics

data class DayStatisticItem(
    val day: Int = 0,
    val counter: Int = 0,
    val durationTotal: Long = 0,
    val durationBreaks: Long = 0
) {
    val durationRel: Long
        get() = durationTotal - durationBreaks
}
