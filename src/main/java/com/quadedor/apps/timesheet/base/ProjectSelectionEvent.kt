/*
 * Declares a UI event for changing the selected project, where the id may be null.
 */
package com.quadedor.apps.timesheet.base

sealed class ProjectSelectionEvent : UiEvent() {
    data class ProjectChanged(val id: String?) : UiEvent()
}
