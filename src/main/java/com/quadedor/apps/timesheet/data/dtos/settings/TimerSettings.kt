/*
 * Immutable record of timer state and options: running task and pause flags with their ids,
 * rounding and automatic-pause numbers, alarm, sound, vibration and sync status. Every property
 * has a default, so it can be built with no arguments.
 */
package com.quadedor.apps.timesheet.data.dtos.settings

/**
 * As a data class, updates go through copy(), which keeps each property not named.
 */
data class TimerSettings(

        val timerRunning: Boolean = false,
        val runningTaskId: String = "",
        val pauseRunning: Boolean = false,
        val runningPauseId: String = "",
        val defaultProject: String? = null,
        val autoFillDefaultProject: Boolean = true,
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
        val lastSync: Long = 0L

)
