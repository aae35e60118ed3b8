/*
 * Holds precomputed statistics for the chart library: entry lists for bar and line charts,
 * per-project and per-tag maps, money and mileage totals, and per-weekday net, break and count
 * values. The getters derive further figures each time they are read: net time and salary, unpaid
 * expenses, an average in hours, and pie entries with matching colour lists.
 */
package com.quadedor.apps.timesheet.data.dtos.statistics

import app.core.DateTimeHelper
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.data.BarEntry

data class StatisticItems(
    val progressValues: List<BarEntry> = listOf(),
    val dates: List<String> = listOf(),
    val durations: List<Entry> = listOf(),
    val relDurations: List<Entry> = listOf(),
    val pauseDurations: List<Entry> = listOf(),
    val projects: Map<String, ProjectStatisticItem> = mapOf(),
    val tags: Map<String, TagStatisticItem> = mapOf(),
    //totals
    val durationTotal: Long = 0,
    val durationBreaks: Long = 0,
    val salaryTotal: Double = 0.0,
    val salaryBreaks: Double = 0.0,
    val expensesTotal: Double = 0.0,
    val expensesPaid: Double = 0.0,
    val mileage: Double = 0.0,

    //weekly
    val relMonday: Long = 0,
    val relTuesday: Long = 0,
    val relWednesday: Long = 0,
    val relThursday: Long = 0,
    val relFriday: Long = 0,
    val relSaturday: Long = 0,
    val relSunday: Long = 0,

    val breakMonday: Long = 0,
    val breakTuesday: Long = 0,
    val breakWednesday: Long = 0,
    val breakThursday: Long = 0,
    val breakFriday: Long = 0,
    val breakSaturday: Long = 0,
    val breakSunday: Long = 0,

    val countMonday: Int = 0,
    val countTuesday: Int = 0,
    val countWednesday: Int = 0,
    val countThursday: Int = 0,
    val countFriday: Int = 0,
    val countSaturday: Int = 0,
    val countSunday: Int = 0
) {
    /**
     * Converts milliseconds to hours, then divides by the count. A count of zero or below becomes
     * 1, so an empty period returns the hour total instead of dividing by zero.
     */
    private fun calcAvg(duration: Long, count: Int): Float =
        (DateTimeHelper.millisToHours(duration) / countCorrection(count)).toFloat()

    private fun countCorrection(count: Int): Float = when {
        count > 0 -> count.toFloat()
        else -> 1f
    }

    /**
     * Net values are the totals minus the break parts, e.g. 8 h total with 1 h breaks gives 7 h.
     */
    val durationRel get() = durationTotal - durationBreaks
    val salaryRel get() = salaryTotal - salaryBreaks
    /**
     * Averages the total over the number of date labels, so each date counts once.
     */
    val progressAvg get() = calcAvg(durationTotal, dates.size)
    val expensesUnpaid get() = expensesTotal - expensesPaid

    /**
     * Builds one slice per project, in the map's value order; projectColors reads the same order,
     * so slice index n gets colour n.
     */
    val projectEntries
        get() = projects.values
            .map { PieEntry(DateTimeHelper.millisToHours(it.durationTotal).toFloat(), it.title) }
    val tagEntries get() = tags.values.map { PieEntry(DateTimeHelper.millisToHours(it.durationTotal).toFloat(), it.name) }

    /**
     * Tags follow the same rule as projects, matching tagEntries one for one.
     */
    val projectColors get() = projects.values.map { it.color }
    val tagColors get() = tags.values.map { it.color }
}
