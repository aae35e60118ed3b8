/*
 * Holds a named tag with a color, which defaults to black, optionally tied to a team; Jackson
 * writes its id to XML as tagId, and a new tag defaults to dirty.
 */
package com.quadedor.apps.timesheet.data.entities

import android.graphics.Color
import app.db.sql.BaseEntity
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

data class Tag(
    @field:JacksonXmlProperty(localName = "tagId")
    override val id: String,
    val teamId: String? = null,
    val name: String,
    val color: Int = Color.BLACK,
    val archived: Boolean = false,
    override val user: String? = null,
    override val created: Long = 0,
    override val lastUpdate: Long = 0,
    override val dirty: Boolean = true,
    override val deleted: Boolean = false
) : BaseEntity() {
    /**
     * Uses the data class copy, so only dirty differs and the caller must keep the returned Tag.
     */
    override fun resolveDirty(dirty: Boolean): Tag {
        return copy(dirty = dirty)
    }
}
