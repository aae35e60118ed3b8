/*
 * Declares a UI event that requests a Dropbox connection, grouped under backup authentication.
 */
package com.quadedor.apps.timesheet.base

sealed class BackupAuthEvent: UiEvent() {
    data object ConnectDropbox : UiEvent()
}
