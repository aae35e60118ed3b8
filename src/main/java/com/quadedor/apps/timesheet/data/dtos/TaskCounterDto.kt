/*
 * Carries task totals, meaning a count, durations and salaries with their break parts, plus an Int
 * per team id.
 */
package com.quadedor.apps.timesheet.data.dtos

data class TaskCounterDto(
    val count: Int = 0,
    val teamIds: Map<String, Int> = emptyMap(),
    val durationTotal: Long = 0,
    val durationBreaks: Long = 0,
    val salaryTotal: Double = .0,
    val salaryBreaks: Double = .0,
    ) {
    /**
     * Net of breaks: 5000 total and 1200 breaks give 3800.
     */
    val durationRel: Long
        get() = durationTotal - durationBreaks

    val salaryRel: Double
        get() = salaryTotal - salaryBreaks
}
