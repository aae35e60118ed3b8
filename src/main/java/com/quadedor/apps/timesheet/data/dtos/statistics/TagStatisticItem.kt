/*
 * Per-tag totals where the Rel values subtract breaks, e.g. durationTotal 5000 and durationBreaks
 * 1000 give durationRel 4000.
 */
package com.quadedor.apps.timesheet.data.dtos.statistics

data class TagStatisticItem(
    val id: String,
    val name: String,
    val color: Int,
    val durationTotal: Long = 0,
    val durationBreaks: Long = 0,
    val salaryTotal: Double = 0.0,
    val salaryBreaks: Double = 0.0,
) {
    val durationRel: Long
        get() = durationTotal - durationBreaks
    val salaryRel: Double
        get() = salaryTotal - salaryBreaks
}
