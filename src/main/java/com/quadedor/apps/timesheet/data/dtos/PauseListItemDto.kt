/*
 * List row for a pause; its start and end strings are parsed again on every read into Long times,
 * and the date and duration are derived from those.
 */
package com.quadedor.apps.timesheet.data.dtos

import app.core.DateTimeHelper
import app.db.sql.UuidHelper

data class PauseListItemDto(
    override val id: String = UuidHelper.newId(),
    override val selectable: Boolean? = true,
    override val editable: Boolean? = true,
    override val clickable: Boolean? = true,
    override val section: Boolean? = false,

    val sectionTitle: String? = null,
    val sectionData: Long? = 0L,

    val startDateTime: String,
    val endDateTime: String?,
    val description: String? = ""
) : ListItemDto {
    val date: String
        get() = DateTimeHelper.formatToMinute(start, "yyyy-MM-dd")

    val start: Long
        get() = DateTimeHelper.parseDateNoMillis(startDateTime)

    val end: Long
        get() = DateTimeHelper.parseDateNoMillis(endDateTime)

    /**
     * End minus start, in whatever unit parseDateNoMillis returns, so it turns negative if the end
     * lies before the start.
     */
    val duration: Long
        get() = end - start
}
