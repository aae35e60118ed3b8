/*
 * Holds a timer's state and settings as one immutable value: its current status, the attached
 * project, task and pause records, and options for editing, rounding, automatic pauses, alarms and
 * syncing.
 */
package com.quadedor.apps.timesheet.data.dtos.timer

import app.model2.PauseWrapper
import app.model2.ProjectDetails
import app.model2.TaskWrapper

/**
 * Every property has a default, so TimerDto() is a stopped timer with nothing attached, and
 * changes are made through copy rather than by mutation.
 */
data class TimerDto(
    val status: TimerStatus = TimerStatus.Stopped,
    val projectWrapper: ProjectDetails? = null,
    val taskWrapper: TaskWrapper? = null,
    val pauseWrapper: PauseWrapper? = null,
    val autoFillDefaultProject: Boolean = true,
    val defaultProject: String? = null,
    val taskEdit: Boolean = true,
    val pauseEdit: Boolean = true,
    val showRelative: Boolean = false,
    val speech: Boolean = false,
    val location: Boolean = true,
    val wifiSupplicant: String? = null,
    val taskRounding: Int = 0,
    val taskRoundingType: Int = 0,
    val pauseRounding: Int = 0,
    val pauseRoundingType: Int = 0,
    val pauseAutoActivated: Boolean = false,
    val pauseAutoTime: Int = 0,
    val pauseAutoDuration: Int = 0,
    val alarmMinutes: Int = 60,
    val sound: String? = null,
    val shouldVibrate: Boolean = true,
    val inSync: Boolean = true,
    val lastSync: Long = 0L,
)
