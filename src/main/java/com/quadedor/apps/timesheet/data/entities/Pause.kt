/*
 * Defines the pause entity for a task, serialized by Jackson XML with id, startDateTime and
 * endDateTime written as breakId, startDate and endDate. Its start and end properties are hidden
 * from Jackson by JsonIgnore and reparse the stored strings through DateTimeHelper on every read.
 * endDateTime may be null, and end passes that null straight to the parser.
 */
package com.quadedor.apps.timesheet.data.entities

import app.db.sql.BaseEntity

import app.core.DateTimeHelper

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

/**
 * A pause attached to a task.
 */
data class Pause(

        @field:JacksonXmlProperty(localName = "breakId")
        override val id: String,

        val taskId: String,

        @field:JacksonXmlProperty(localName = "startDate")
        val startDateTime: String,

        @field:JacksonXmlProperty(localName = "endDate")
        val endDateTime: String? = null,

        val description: String? = null,

        override val user: String? = null,

        override val created: Long = 0,

        override val lastUpdate: Long = 0,

        override val dirty: Boolean = true,

        override val deleted: Boolean = false

) : BaseEntity() {

        // Parsed end time, computed on every access
        @get:JsonIgnore
        val end: Long
                get() = DateTimeHelper.parseDateNoMillis(endDateTime)

        // Parsed start time, computed on every access
        @get:JsonIgnore
        val start: Long
                get() = DateTimeHelper.parseDateNoMillis(startDateTime)

        /**
         * All fields of Pause are val, so copying is the only way to change the dirty flag; the
         * id, times and timestamps carry over unchanged.
         */
        override fun resolveDirty(dirty: Boolean): Pause {
                return copy(dirty = dirty)
        }

        companion object
}
