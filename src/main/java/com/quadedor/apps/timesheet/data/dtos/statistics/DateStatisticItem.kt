/*
 * Holds one date's duration and salary totals with their break amounts, and derives the net values
 * from them each time they are read.
 */
package com.quadedor.apps.timesheet.data.dtos.statistics

data class DateStatisticItem(
    val date: String,
    val durationTotal: Long = 0,
    val durationBreaks: Long = 0,
    val salaryTotal: Double = 0.0,
    val salaryBreaks: Double = 0.0
) {
    /**
     * Total minus breaks; for example, 3600000 minus 600000 gives 3000000.
     */
    val durationRel: Long
        get() = durationTotal - durationBreaks

    val salaryRel: Double
        get() = salaryTotal - salaryBreaks
}
