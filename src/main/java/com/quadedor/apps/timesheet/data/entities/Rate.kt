/*
 * Holds a rate with a title, a factor and an extra amount, optionally tied to a team; Jackson
 * writes its id to XML as rateId, and a new rate defaults to dirty.
 */
package com.quadedor.apps.timesheet.data.entities

import app.db.sql.BaseEntity
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

data class Rate(
    @field:JacksonXmlProperty(localName = "rateId")
    override val id: String,
    val teamId: String? = null,
    val title: String,
    val factor: Double = 0.0,
    val extra: Double = 0.0,
    val enabled: Boolean = true,
    val archived: Boolean = false,
    override val user: String? = null,
    override val created: Long = 0,
    override val lastUpdate: Long = 0,
    override val dirty: Boolean = true,
    override val deleted: Boolean = false
) : BaseEntity() {
    /**
     * Returns a copy with only the dirty flag replaced and leaves this instance unchanged, so
     * callers must keep the returned Rate.
     */
    override fun resolveDirty(dirty: Boolean): Rate {
        return copy(dirty = dirty)
    }
}
