/*
 * Holds one expense tied to a task by taskId, with Jackson XML writing the id as "expenseId". Only
 * fileName and lastUpdate are var, so they can change on an existing instance; every other field
 * changes only through copy.
 */
package com.quadedor.apps.timesheet.data.entities

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import app.db.sql.BaseEntity

data class Expense(
        @JacksonXmlProperty(localName = "expenseId")
        override val id: String,
        val taskId: String,
        val description: String? = null,
        val dateTime: String,
        val amount: Double = 0.0,
        val refunded: Boolean = false,
        var fileName: String? = null,
        val fileUri: String? = null,
        override val user: String? = null,
        override val created: Long = 0,
        override var lastUpdate: Long = 0,
        override val dirty: Boolean = true,
        override val deleted: Boolean = false
) : BaseEntity() {

    companion object {}

    /**
     * The copy carries over the current values of the var fields fileName and lastUpdate, and only
     * dirty is replaced.
     */
    override fun resolveDirty(dirty: Boolean): Expense {
        return copy(dirty = dirty)
    }
}
