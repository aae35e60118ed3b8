/*
 * Defines an immutable team record on the shared BaseEntity base, with a generated id that XML
 * serialization names teamId and a dirty flag that defaults to true.
 */
package com.quadedor.apps.timesheet.data.entities

import app.db.sql.BaseEntity
import app.db.sql.UuidHelper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

data class Team(

        @field:JacksonXmlProperty(localName = "teamId")
        override val id: String = UuidHelper.newId(),

        val name: String,

        val color: Int? = 0,

        val description: String? = null,

        val image: String? = null,

        val projectSalaryVisibility: Int? = 0,

        override val user: String,

        override val created: Long = 0,

        override val lastUpdate: Long = 0,

        override val dirty: Boolean = true,

        override val deleted: Boolean = false

) : BaseEntity() {

        /**
         * Returns a new copy that differs only in the dirty flag, because every property is a val
         * and cannot be changed in place.
         */
        override fun resolveDirty(dirty: Boolean): Team = copy(dirty = dirty)

        companion object
}
