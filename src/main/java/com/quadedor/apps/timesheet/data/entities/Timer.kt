/*
 * Defines a timer record with a status string and optional task and pause ids, and unlike Team and
 * TeamMember its user may be null; resolveDirty copies it with only the dirty flag changed.
 */
package com.quadedor.apps.timesheet.data.entities

import app.db.sql.BaseEntity

data class Timer(

        override val id: String,

        val status: String,

        val taskId: String? = null,

        val pauseId: String? = null,

        override val user: String? = null,

        override val created: Long = 0,

        override val lastUpdate: Long = 0,

        override val dirty: Boolean = true,

        override val deleted: Boolean = false

) : BaseEntity() {

    override fun resolveDirty(dirty: Boolean): Timer = copy(dirty = dirty)

    companion object
}
