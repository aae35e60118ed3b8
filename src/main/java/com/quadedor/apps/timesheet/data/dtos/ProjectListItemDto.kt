/*
 * Holds one project row for a list: the id and display flags required by ListItemDto, optional
 * section header fields, and stored totals for duration, salary, expenses and mileage. The three
 * getters derive net figures by subtracting breaks or paid amounts from the matching totals.
 */
package com.quadedor.apps.timesheet.data.dtos

import app.db.sql.UuidHelper

data class ProjectListItemDto(
    override val id: String = UuidHelper.newId(),
    override val selectable: Boolean? = true,
    override val editable: Boolean? = true,
    override val clickable: Boolean? = true,
    override val section: Boolean? = false,
    val sectionTitle: String? = null,
    val sectionData: Long? = 0,
    val title: String,
    val client: String? = null,
    val color: Int? = 0,
    val archived: Boolean = false,
    val durationTotal: Long? = 0,
    val durationBreaks: Long? = 0,
    val salaryTotal: Double? = 0.0,
    val salaryBreaks: Double? = 0.0,
    val expensesTotal: Double? = 0.0,
    val expensesPaid: Double? = 0.0,
    val mileage: Double? = 0.0
) : ListItemDto {
    /**
     * Returns null when either value is null; for example, a total of 3600 with 600 in breaks
     * gives 3000.
     */
    fun getDurationRel(): Long? {
        return if (null != durationBreaks && null != durationTotal) {
            durationTotal - durationBreaks
        } else null
    }

    /**
     * Subtracts the paid amount from the total, so a paid amount above the total gives a negative
     * result.
     */
    fun getExpensesUnpaid(): Double? {
        return if (null != expensesPaid && null != expensesTotal) {
            expensesTotal - expensesPaid
        } else null
    }

    fun getSalaryRel(): Double? {
        return if (null != salaryBreaks && null != salaryTotal) {
            salaryTotal - salaryBreaks
        } else null
    }
}
