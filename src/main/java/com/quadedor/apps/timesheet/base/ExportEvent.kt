/*
 * Declares a UI event that wraps an ExportResult so it can reach the UI.
 */
package com.quadedor.apps.timesheet.base

import com.quadedor.apps.timesheet.data.dtos.ExportResult

sealed class ExportEvent: UiEvent() {
    data class Result(val result: ExportResult): UiEvent()
}
