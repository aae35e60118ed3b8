/*
 * Holds one project record as an immutable data class that Jackson maps to XML, where id, title
 * and office appear as projectId, name and location. It extends BaseEntity with shared id, user,
 * timestamps and dirty/deleted flags, and new instances start dirty.
 */
package com.quadedor.apps.timesheet.data.entities

import android.graphics.Color
import app.db.sql.BaseEntity
import app.di.component.ResourceIds
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

data class Project(
    @field:JacksonXmlProperty(localName = "projectId")
    override val id: String, val teamId: String? = null,
    @field:JacksonXmlProperty(localName = "name")
    val title: String, val employer: String? = null, val description: String? = null,
    @field:JacksonXmlProperty(localName = "location")
    val office: String? = null, val status: Int = STATUS_ACTIVE,
    val salary: Double = 0.0, val color: Int? = Color.LTGRAY, val order: Int? = 0,
    val taskDefaultBillable: Boolean = true, val salaryVisibility: Int? = SALARY_VISIBLE_ALL,
    override val user: String? = null, override val created: Long = 0L,
    override val lastUpdate: Long = 0L,
    override val dirty: Boolean = true, override val deleted: Boolean = false,
) : BaseEntity() {

    /**
     * JsonIgnore keeps these derived getters out of serialized output; an unknown status such as 5
     * falls back to the active label.
     */
    @get:JsonIgnore
    val statusResource: Int
        get() = when (status) {
            Project.STATUS_ACTIVE -> ResourceIds.statusActive
            Project.STATUS_ARCHIVED -> ResourceIds.statusArchived
            else -> ResourceIds.statusActive
        }

    @get:JsonIgnore
    val isActive: Boolean
        get() = status == STATUS_ACTIVE

    /**
     * Returns a copy that differs only in dirty and leaves this instance untouched.
     */
    override fun resolveDirty(dirty: Boolean) = this.copy(dirty = dirty)

    companion object {

        // Codes for salaryVisibility; the constructor defaults to SALARY_VISIBLE_ALL.
        const val SALARY_VISIBLE_ALL = 0
        const val SALARY_VISIBLE_OWNER = 1
        const val SALARY_VISIBLE_OWNER_MANAGER = 2
        const val SALARY_VISIBLE_DISABLED = 3

        const val STATUS_ACTIVE = 0
        const val STATUS_ARCHIVED = 1
    }
}
