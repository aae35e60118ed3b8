/*
 * Holds a rate list filter as a status string and an activeFirst flag, and maps the status to a
 * ResourceIds label.
 */
package com.quadedor.apps.timesheet.data.dtos.filters

import app.di.component.ResourceIds

data class RateFilterDto(

    val status: String = STATUS_ACTIVE,
    val activeFirst: Boolean = true

) {

    companion object {

        const val STATUS_ALL = "all"
        const val STATUS_ACTIVE = "active"
        const val STATUS_ARCHIVED = "archived"

    }

    /**
     * Values other than the three status constants fall back to the active label.
     */
    fun getStatusResource(): Int {
        return when (status) {
            STATUS_ALL -> ResourceIds.statusAll
            STATUS_ACTIVE -> ResourceIds.statusActive
            STATUS_ARCHIVED -> ResourceIds.statusArchived
            else -> ResourceIds.statusActive
        }
    }

}
