package com.quadedor.apps.timesheet.data.entities

import app.db.sql.BaseEntity
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

data class Todo(
        @field:JacksonXmlProperty(localName = "todoId") override val id: String,
        val projectId: String,
        val name: String,
        val description: String? = null,
        val status: Int = 0,
        val dueDate: String? = null,
        val assignedUsers: String? = null,
        val estimatedHours: Int = 0,
        val estimatedMinutes: Int = 0,
        override val user: String? = null,
        override val created: Long = 0,
        override val lastUpdate: Long = 0,
        override val dirty: Boolean = true,
        override val deleted: Boolean = false)
    : BaseEntity() {

    /**
     * Returns a changed copy and leaves this instance as it is.
     */
    override fun resolveDirty(dirty: Boolean): Todo {
        return copy(dirty = dirty)
    }

    companion object
}
