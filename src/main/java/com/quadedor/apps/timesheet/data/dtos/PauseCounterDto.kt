/*
 * Holds a pause count and a total duration, both starting at zero.
 */
package com.quadedor.apps.timesheet.data.dtos

data class PauseCounterDto(
    val count: Int = 0,
    val duration: Long = 0
)
