/*
 * Holds one time entry tied to a project as an immutable record that Jackson maps to and from XML,
 * writing id, startDateTime and endDateTime under the names taskId, startDate and endDate. Derived
 * getters turn the date strings into longs and the feeling and type codes into resource ids, each
 * marked JsonIgnore so Jackson skips it. New instances start dirty, and resolveDirty gives a
 * changed copy.
 */
package com.quadedor.apps.timesheet.data.entities

import app.core.DateTimeHelper
import app.db.sql.BaseEntity
import app.di.component.AppIcons
import app.di.component.ResourceIds
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

data class Task(
    @JacksonXmlProperty(localName = "taskId")
    override val id: String,

    val projectId: String,

    val todoId: String? = null,

    @JacksonXmlProperty(localName = "startDate")
    val startDateTime: String,

    @JacksonXmlProperty(localName = "endDate")
    val endDateTime: String? = null,

    val description: String? = null,

    val location: String? = null,

    val locationEnd: String? = null,

    val feeling: Int = 0,

    val type: Int = TYPE_TASK,

    val paid: Boolean = false,

    val billable: Boolean = true,

    val billed: Boolean = false,

    val phoneNumber: String? = null,

    val distance: Double = 0.0,

    val rateId: String? = null,

    val signature: String? = null,

    override val user: String? = null,

    override val created: Long = 0,

    override val lastUpdate: Long = 0,

    override val dirty: Boolean = true,

    override val deleted: Boolean = false
) : BaseEntity() {

    /**
     * Returns a copy instead of mutating, so callers must keep the returned instance to see the
     * new flag.
     */
    override fun resolveDirty(dirty: Boolean): Task = copy(dirty = dirty)

    @JsonIgnore
    fun getEnd(): Long = DateTimeHelper.parseDateNoMillis(endDateTime)

    @JsonIgnore
    fun getStart(): Long = DateTimeHelper.parseDateNoMillis(startDateTime)

    /**
     * Only feeling values 1 to 4 get their own icon; the default 0 and any other value fall back
     * to AppIcons.W.
     */
    @JsonIgnore
    fun getFeelingIconRes(): Int = when (feeling) {
        1 -> AppIcons.P0
        2 -> AppIcons.Q0
        3 -> AppIcons.R0
        4 -> AppIcons.S0
        else -> AppIcons.W
    }

    /**
     * Follows the icon lookup case for case, so 0 or any value outside 1 to 4 gets ResourceIds.F4.
     */
    @JsonIgnore
    fun getFeelingStringRes(): Int = when (feeling) {
        1 -> ResourceIds.s3
        2 -> ResourceIds.G4
        3 -> ResourceIds.n0
        4 -> ResourceIds.w8
        else -> ResourceIds.F4
    }

    /**
     * TYPE_TASK and any unknown type share ResourceIds.D7.
     */
    @JsonIgnore
    fun getTypeRes(): Int = when (type) {
        TYPE_MILEAGE -> ResourceIds.e4
        TYPE_CALL -> ResourceIds.S0
        else -> ResourceIds.D7
    }

    companion object {
        const val TYPE_TASK = 0
        const val TYPE_MILEAGE = 1
        const val TYPE_CALL = 2

        const val STATUS_UNPAID = "status_unpaid"
        const val STATUS_PAID = "status_paid"
        const val STATUS_BILLED = "status_billed"
        const val STATUS_NOT_BILLABLE = "status_not_billable"
        const val STATUS_NOT_BILLED = "status_not_billed"
    }
}
