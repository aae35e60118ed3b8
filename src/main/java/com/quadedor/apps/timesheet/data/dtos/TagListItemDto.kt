/*
 * Holds one tag row for a list, with the ListItemDto flags and the tag's duration totals; the id
 * defaults to a newly generated one when none is passed.
 */
package com.quadedor.apps.timesheet.data.dtos

import app.db.sql.UuidHelper

data class TagListItemDto(
    override val id: String = UuidHelper.generate(),
    override val selectable: Boolean? = true,
    override val editable: Boolean? = true,
    override val clickable: Boolean? = true,
    override val section: Boolean? = false,
    val sectionTitle: String? = null,
    val sectionData: Long? = 0,
    val name: String,
    val color: Int? = 0,
    val durationTotal: Long? = 0,
    val durationBreaks: Long? = 0
) : ListItemDto {

    /**
     * Null when either duration is null; otherwise the total minus breaks, so 5000 and 1200 give
     * 3800.
     */
    val durationRel: Long?
        get() = if (durationBreaks != null && durationTotal != null) durationTotal - durationBreaks else null

}
