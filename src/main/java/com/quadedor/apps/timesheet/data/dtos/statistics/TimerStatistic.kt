/*
 * Day, week and month values, each paired with a Rel counterpart, all defaulting to zero.
 */
package com.quadedor.apps.timesheet.data.dtos.statistics

data class TimerStatistic(
    val day: Long = 0,
    val week: Long = 0,
    val month: Long = 0,
    val dayRel: Long = 0,
    val weekRel: Long = 0,
    val monthRel: Long = 0
)
