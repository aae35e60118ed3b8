/*
 * Holds one project's title, color and totals; net duration and salary are total minus breaks,
 * recomputed on each read.
 */
package com.quadedor.apps.timesheet.data.dtos.statistics

data class ProjectStatisticItem(
    val id: String,
    val title: String,
    val color: Int,
    val durationTotal: Long = 0,
    val durationBreaks: Long = 0,
    val salaryTotal: Double = 0.0,
    val salaryBreaks: Double = 0.0
) {
    val durationRel: Long
        get() = durationTotal - durationBreaks

    val salaryRel: Double
        get() = salaryTotal - salaryBreaks
}
