/*
 * Lists the three states of a timer; TimerDto starts in Stopped.
 */
package com.quadedor.apps.timesheet.data.dtos.timer

enum class TimerStatus {
    Stopped,
    Running,
    Paused
}
