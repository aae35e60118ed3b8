/*
 * Sums figures for a whole statistic and derives net values on each read; for example,
 * expensesTotal 50.0 with expensesPaid 20.0 gives expensesUnpaid 30.0.
 */
package com.quadedor.apps.timesheet.data.dtos.statistics

data class StatisticTotals(
    val durationTotal: Long = 0,
    val durationBreaks: Long = 0,
    val salaryTotal: Double = 0.0,
    val salaryBreaks: Double = 0.0,
    val expensesTotal: Double = 0.0,
    val expensesPaid: Double = 0.0,
    val mileage: Double = 0.0
) {
    val durationRel: Long
        get() = durationTotal - durationBreaks

    val salaryRel: Double
        get() = salaryTotal - salaryBreaks

    val expensesUnpaid: Double
        get() = expensesTotal - expensesPaid
}
