/*
 * Links one task to one tag by their ids, keeping the shared BaseEntity fields; resolveDirty
 * returns a copy with only the dirty flag changed.
 */
package com.quadedor.apps.timesheet.data.entities

import app.db.sql.BaseEntity

data class TaskTag(
    override val id: String,

    val taskId: String,

    val tagId: String,

    override val user: String? = null,

    override val created: Long = 0,

    override val lastUpdate: Long = 0,

    override val dirty: Boolean = true,

    override val deleted: Boolean = false
) : BaseEntity() {

    override fun resolveDirty(dirty: Boolean): TaskTag = copy(dirty = dirty)

    companion object
}
