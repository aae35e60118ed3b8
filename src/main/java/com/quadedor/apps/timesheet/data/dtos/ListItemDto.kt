/*
 * Common contract for list rows: an id plus optional clickable, editable, selectable and section
 * flags.
 */
package com.quadedor.apps.timesheet.data.dtos

interface ListItemDto {
    val id: String
    val clickable: Boolean?
    val editable: Boolean?
    val selectable: Boolean?
    val section: Boolean?

    fun isClickable(): Boolean {
        // Null counts as true, so only an explicit false turns clicking off.
        return clickable == null || clickable == true
    }

    fun isEditable(): Boolean {
        return editable == null || editable == true
    }

    fun isSelectable(): Boolean {
        return selectable == null || selectable == true
    }
}
