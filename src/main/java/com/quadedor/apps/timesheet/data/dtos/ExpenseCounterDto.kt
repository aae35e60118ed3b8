/*
 * Holds a count of expenses and their total, both zero by default.
 */
package com.quadedor.apps.timesheet.data.dtos

data class ExpenseCounterDto(
	val count: Int = 0,
	val total: Double = 0.0,
)
