/*
 * Holds one task-list row, either a task with its timing, pay, expense and mileage figures or a
 * section header. Start, end and date are recomputed from the timestamp strings on every read.
 */
package com.quadedor.apps.timesheet.data.dtos

import app.core.DateTimeHelper
import app.db.sql.UuidHelper
import com.quadedor.apps.timesheet.data.entities.Tag

/**
 * Every field has a default, so a section row needs only section and sectionTitle set; each
 * instance gets a freshly generated id unless one is passed.
 */
data class TaskListItemDto(
    override val id: String = UuidHelper.generateId(),
    override val selectable: Boolean? = true,
    override val editable: Boolean? = true,
    override val clickable: Boolean? = true,
    override val section: Boolean? = false,
    val sectionTitle: String? = null,
    val sectionData: Long? = 0,

    val teamId: String? = null,

    val projectId: String? = null,
    val title: String? = null,
    val client: String? = null,
    val color: Int? = 0,

    val archived: Boolean = false,

    val description: String? = null,

    val startDateTime: String? = null,
    var endDateTime: String? = null,
    val type: Int = 0,

    val paid: Boolean = false,
    val billable: Boolean = true,
    val billed: Boolean = false,

    var durationTotal: Long = 0,
    var durationBreaks: Long = 0,
    val salaryTotal: Double = 0.0,
    val salaryBreaks: Double = 0.0,
    val expensesTotal: Double = 0.0,
    val expensesPaid: Double = 0.0,
    val mileage: Double = 0.0,

    val tags: List<Tag> = emptyList(),

    val countBreaks: Int? = 0,
    val countExpenses: Int? = 0,
    val countNotes: Int? = 0

) : ListItemDto {

    val start: Long
        get() {
            return DateTimeHelper.parseDateNoMillis(startDateTime)
        }


    val date: String
        get() {
            // Built from start, so the date string follows startDateTime.
            return DateTimeHelper.formatToMinute(start, "yyyy-MM-dd")
        }

    val end: Long
        get() {
            return DateTimeHelper.parseDateNoMillis(endDateTime)
        }

    /**
     * Net of breaks, e.g. total 3600 minus breaks 600 gives 3000; both fields are var, so this
     * tracks later changes to them.
     */
    val durationRel: Long
        get() = this.durationTotal - this.durationBreaks


    val salaryRel: Double
        get() = this.salaryTotal - this.salaryBreaks

    /**
     * For example, 120.0 total with 80.0 paid leaves 40.0 unpaid.
     */
    val expensesUnpaid: Double
        get() = this.expensesTotal - this.expensesPaid
}
