/*
 * Holds a project list filter: a status string, a sort string and an activeFirst flag. Its two
 * lookup methods turn each string into a ResourceIds label for display.
 */
package com.quadedor.apps.timesheet.data.dtos.filters

import app.di.component.ResourceIds

data class ProjectFilterDto(

    val status: String = STATUS_ACTIVE,
    val sort: String = SORT_ALPHA,
    val activeFirst: Boolean = true

) {

    companion object {

        const val STATUS_ALL = "all"
        const val STATUS_ACTIVE = "active"
        const val STATUS_ARCHIVED = "archived"

        const val SORT_CLIENT = "client"
        const val SORT_ALPHA = "alpha"
        const val SORT_LAST_USAGE = "usage"
        const val SORT_TOTAL = "total"

    }

    /**
     * Any sort outside the four constants falls back to the alphabetical label, the same as the
     * default sort.
     */
    fun getSortResource(): Int {
        return when (sort) {
            SORT_CLIENT -> ResourceIds.sortClient
            SORT_ALPHA -> ResourceIds.sortAlpha
            SORT_TOTAL -> ResourceIds.sortTotal
            SORT_LAST_USAGE -> ResourceIds.sortLastUsage
            else -> ResourceIds.sortAlpha
        }
    }

    /**
     * Any status outside the three constants resolves to the active label, matching the default
     * status.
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
