/*
 * Holds export settings: chosen project ids, a time period, an output format, type and status
 * filters, and file options. Period, format, type and status are plain strings matched against the
 * companion constants.
 */
package com.quadedor.apps.timesheet.data.dtos

import app.core.DateTimeHelper

/**
 * The custom date defaults are read from DateTimeHelper whenever an instance is built without
 * them, while copy() keeps the values of the instance it copies.
 */
data class ExportFilterDto(
	val projectIds: Set<String> = emptySet(),
	val weekStart: Int = 1,
	// One of the period constants below.
	val period: String = ALL_TIME,
	val customStartDate: String = DateTimeHelper.startOfDayString(),
	val customEndDate: String = DateTimeHelper.endOfDayString(),
	val customDate: String = DateTimeHelper.startOfDayString(),
	// FORMAT_EXCEL_LEGACY, FORMAT_EXCEL or FORMAT_CSV.
	val format: String = FORMAT_EXCEL_LEGACY,
	val type: String = TYPE_ALL,
	val status: String = STATUS_ALL,
	val splitByBreaks: Boolean = false,
	val showDateAndTime: Boolean = false,
	val separator: String = ",",
	val filenameOption: Int = 0,
	val filename: String = "timesheet",
	val folder: String = "",
) {
	/**
	 * Period codes are the strings "0" to "14", not numbers, so compare them with these constants
	 * rather than numerically.
	 */
	companion object {
		const val ALL_TIME = "0"
		const val TODAY = "1"
		const val CURRENT_WEEK = "2"
		const val CURRENT_TWO_WEEKS = "3"
		const val CURRENT_MONTH = "4"
		const val CURRENT_YEAR = "5"
		const val YESTERDAY = "6"
		const val LAST_WEEK = "7"
		const val LAST_TWO_WEEKS = "8"
		const val LAST_FOUR_WEEKS = "9"
		const val LAST_MONTH = "10"
		const val LAST_YEAR = "11"
		const val CUSTOM_PERIOD = "12"
		const val CUSTOM_DATE = "13"
		const val CURRENT_AND_LAST_MONTH = "14"

		const val FORMAT_EXCEL_LEGACY = "xls"
		const val FORMAT_EXCEL = "xlsx"
		const val FORMAT_CSV = "csv"

		const val TYPE_ALL = "all"
		const val TYPE_CALL = "call"
		const val TYPE_MILEAGE = "mileage"
		const val TYPE_TASK = "task"

		/**
		 * STATUS_ALL and TYPE_ALL both hold "all", so that value alone does not show which filter
		 * it came from.
		 */
		const val STATUS_ALL = "all"
		const val STATUS_OUTSTANDING = "outstanding"
		const val STATUS_BILLED = "billed"
		const val STATUS_NOT_BILLED = "notBilled"
		const val STATUS_PAID = "paid"
		const val STATUS_UNPAID = "unpaid"
		const val STATUS_BILLABLE = "billable"
		const val STATUS_NOT_BILLABLE = "notBillable"
	}
}
