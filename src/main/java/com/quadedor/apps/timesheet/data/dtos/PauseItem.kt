/*
 * Pause record whose start, end and deleted flag can be changed.
 */
package com.quadedor.apps.timesheet.data.dtos

data class PauseItem(
    val id: String,
    var startDateTime: String,
    var endDateTime: String,
    var deleted: Boolean
)
