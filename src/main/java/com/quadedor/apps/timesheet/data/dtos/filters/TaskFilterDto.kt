/*
 * Holds the task list's filter choices (a period code, custom dates, billing status, entry type,
 * and project and tag id sets) and turns them into date bounds and label resource ids. The period
 * code drives three parallel `when` getters: `periodStart` and `periodEnd` build date strings
 * through `DateTimeHelper`, and `periodResource` picks the label. Status and type map to labels in
 * the same way. The fields are immutable, so a changed filter is a copy with new values. The
 * getters recompute on every read, so "today"-based bounds follow the clock, and unknown codes
 * fall back to today or the "all" labels.
 */
package com.quadedor.apps.timesheet.data.dtos.filters

import app.core.DateTimeHelper
import app.di.component.ResourceIds

/**
 * With the defaults, a new filter uses the all-time period, all statuses, all types, empty project
 * and tag sets, and custom dates set to today when the object is built.
 */
data class TaskFilterDto(
    val weekStart: Int = 1,
    val period: String = ALL_TIME,
    val customStartDate: String = DateTimeHelper.todayString(),
    val customEndDate: String = DateTimeHelper.endOfTodayString(),
    val customDate: String = DateTimeHelper.todayString(),
    val status: String = STATUS_ALL,
    val type: String = TYPE_ALL,
    val projectIds: Set<String> = emptySet(),
    val tagIds: Set<String> = emptySet(),
) {
    // ---------------------------------------------------------
    // Computed values
    // ---------------------------------------------------------

    val periodStart: String
        get() = when (period) {
            // There is no open-ended bound for `ALL_TIME`: it starts today, and `periodEnd` has no
            // `ALL_TIME` branch, so its `else` gives end of today.
            ALL_TIME -> DateTimeHelper.todayString()
            TODAY -> DateTimeHelper.todayString()
            // Week-aligned periods pass `weekStart` to the helper, so their boundaries depend on
            // it; month and year periods ignore it.
            CURRENT_WEEK -> DateTimeHelper.startOfThisWeekString(weekStart)
            CURRENT_TWO_WEEKS -> DateTimeHelper.startOfCurrentTwoWeeksString(weekStart)
            CURRENT_MONTH -> DateTimeHelper.startOfThisMonthString()
            CURRENT_YEAR -> DateTimeHelper.startOfThisYearString()
            YESTERDAY -> DateTimeHelper.startOfYesterdayString()
            LAST_WEEK -> DateTimeHelper.startOfLastWeekString(weekStart)
            LAST_TWO_WEEKS -> DateTimeHelper.startOfLastTwoWeeksString(weekStart)
            LAST_FOUR_WEEKS -> DateTimeHelper.startOfLastFourWeeksString(weekStart)
            LAST_MONTH -> DateTimeHelper.startOfLastMonthString()
            LAST_YEAR -> DateTimeHelper.startOfLastYearString()
            // `CUSTOM_PERIOD` takes its start from `customStartDate` and its end from
            // `customEndDate`, each moved to the start or end of its day. `CUSTOM_DATE` uses
            // `customDate` for both bounds, so it spans that one whole day.
            CUSTOM_PERIOD -> DateTimeHelper.startOfDayOf(customStartDate)
            CUSTOM_DATE -> DateTimeHelper.startOfDayOf(customDate)
            // `CURRENT_AND_LAST_MONTH` starts here at the start of last month and ends at the end
            // of this month. For a day in March, that is the start of February through the end of
            // March.
            CURRENT_AND_LAST_MONTH -> DateTimeHelper.startOfLastMonthString()
            else -> DateTimeHelper.todayString()
        }

    /**
     * Each branch pairs with the same code in `periodStart`, so a new period code needs a branch
     * in both getters and in `periodResource`.
     */
    val periodEnd: String
        get() = when (period) {
            TODAY -> DateTimeHelper.endOfTodayString()
            CURRENT_WEEK -> DateTimeHelper.endOfThisWeekString(weekStart)
            CURRENT_TWO_WEEKS -> DateTimeHelper.endOfCurrentTwoWeeksString(weekStart)
            CURRENT_MONTH -> DateTimeHelper.endOfThisMonthString()
            CURRENT_YEAR -> DateTimeHelper.endOfThisYearString()
            YESTERDAY -> DateTimeHelper.endOfYesterdayString()
            LAST_WEEK -> DateTimeHelper.endOfLastWeekString(weekStart)
            LAST_TWO_WEEKS -> DateTimeHelper.endOfLastTwoWeeksString(weekStart)
            LAST_FOUR_WEEKS -> DateTimeHelper.endOfLastFourWeeksString(weekStart)
            LAST_MONTH -> DateTimeHelper.endOfLastMonthString()
            LAST_YEAR -> DateTimeHelper.endOfLastYearString()
            CUSTOM_PERIOD -> DateTimeHelper.endOfDayOf(customEndDate)
            CUSTOM_DATE -> DateTimeHelper.endOfDayOf(customDate)
            CURRENT_AND_LAST_MONTH -> DateTimeHelper.endOfThisMonthString()
            else -> DateTimeHelper.endOfTodayString()
        }

    val periodResource: Int
        get() = when (period) {
            ALL_TIME -> ResourceIds.periodAllTime
            CURRENT_WEEK -> ResourceIds.periodCurrentWeek
            CURRENT_TWO_WEEKS -> ResourceIds.periodCurrentTwoWeeks
            CURRENT_MONTH -> ResourceIds.periodCurrentMonth
            CURRENT_YEAR -> ResourceIds.periodCurrentYear
            YESTERDAY -> ResourceIds.periodYesterday
            LAST_WEEK -> ResourceIds.periodLastWeek
            LAST_TWO_WEEKS -> ResourceIds.periodLastTwoWeeks
            LAST_FOUR_WEEKS -> ResourceIds.periodLastFourWeeks
            LAST_MONTH -> ResourceIds.periodLastMonth
            LAST_YEAR -> ResourceIds.periodLastYear
            TODAY -> ResourceIds.periodToday
            CUSTOM_PERIOD -> ResourceIds.periodCustomPeriod
            CUSTOM_DATE -> ResourceIds.periodCustomDate
            // `CURRENT_AND_LAST_MONTH` shows the all-time label even though its dates cover two
            // months.
            CURRENT_AND_LAST_MONTH -> ResourceIds.periodAllTime
            else -> ResourceIds.periodAllTime
        }

    /**
     * Status is matched by exact string, so "notbilled" matches nothing and shows the "all" label.
     */
    val statusResource: Int
        get() = when (status) {
            STATUS_BILLED -> ResourceIds.statusBilled
            STATUS_OUTSTANDING -> ResourceIds.statusOutstanding
            STATUS_UNPAID -> ResourceIds.statusUnpaid
            STATUS_ALL -> ResourceIds.all
            STATUS_PAID -> ResourceIds.statusPaid
            STATUS_NOT_BILLED -> ResourceIds.statusNotBilled
            STATUS_BILLABLE -> ResourceIds.statusBillable
            STATUS_NOT_BILLABLE -> ResourceIds.statusNotBillable
            else -> ResourceIds.all
        }

    val typeResource: Int
        get() = when (type) {
            TYPE_ALL -> ResourceIds.all
            TYPE_TASK -> ResourceIds.typeTask
            TYPE_CALL -> ResourceIds.typeCall
            TYPE_MILEAGE -> ResourceIds.typeMileage
            else -> ResourceIds.all
        }

    // ---------------------------------------------------------
    // Companion object containing filter constants
    // ---------------------------------------------------------

    companion object {
        // Period filters
        const val ALL_TIME = "0"
        /**
         * Period codes are numeric strings compared by string equality, so "01" or " 1" matches no
         * branch and gets the `else` fallbacks.
         */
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

        // Type keys
        const val TYPE_ALL = "all"
        /**
         * `TYPE_ALL` and `STATUS_ALL` share the text "all", but they are checked against different
         * fields, so they never clash.
         */
        const val TYPE_TASK = "task"
        const val TYPE_CALL = "call"
        const val TYPE_MILEAGE = "mileage"

        // Status keys
        const val STATUS_ALL = "all"
        const val STATUS_BILLED = "billed"
        const val STATUS_NOT_BILLED = "notBilled"
        const val STATUS_PAID = "paid"
        const val STATUS_UNPAID = "unpaid"
        const val STATUS_BILLABLE = "billable"
        const val STATUS_NOT_BILLABLE = "notBillable"
        const val STATUS_OUTSTANDING = "outstanding"
    }
}
