/*
 * Three payload-free timer events, each usable wherever a UiEvent is expected.
 */
package com.quadedor.apps.timesheet.base

sealed class TimerEvent : UiEvent() {
    object StartActionMode : TimerEvent()
    object CancelActionMode : TimerEvent()
    object ToggleDarkMode : TimerEvent()
}
