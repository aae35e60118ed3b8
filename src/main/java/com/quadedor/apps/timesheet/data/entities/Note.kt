/*
 * Defines the note entity, which carries the shared BaseEntity fields and is serialized by Jackson
 * XML with id, fileName and fileUri written as noteId, driveId and uri. Only fileName and
 * lastUpdate can be reassigned, and resolveDirty returns a copy in which only the dirty flag
 * differs.
 */
package com.quadedor.apps.timesheet.data.entities

import app.db.sql.BaseEntity

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

/**
 * A note attached to a task, either plain text or linked to a file through [fileName] and [fileUri].
 */
data class Note(

        @field:JacksonXmlProperty(localName = "noteId")
        override val id: String,

        val taskId: String,

        val dateTime: String,

        val text: String? = null,

        @field:JacksonXmlProperty(localName = "driveId")
        var fileName: String? = null,

        @field:JacksonXmlProperty(localName = "uri")
        val fileUri: String? = null,

        override val user: String? = null,

        override val created: Long = 0,

        override var lastUpdate: Long = 0,

        override val dirty: Boolean = true,

        override val deleted: Boolean = false

) : BaseEntity() {

        /**
         * Builds a new Note with copy instead of changing this one, because dirty is a val; every
         * other field keeps its current value.
         */
        override fun resolveDirty(dirty: Boolean): Note {
                return copy(dirty = dirty)
        }

        companion object
}
