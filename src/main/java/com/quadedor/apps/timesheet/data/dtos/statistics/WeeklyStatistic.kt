/*
 * Builds weekly bar chart data from per-day items.
 */
package com.quadedor.apps.timesheet.data.dtos.statistics

import app.core.DateTimeHelper
import com.github.mikephil.charting.data.BarEntry

data class WeeklyStatistic(
    val dayItems: List<DayStatisticItem> = emptyList()
) {
    /**
     * Averages only over the days present in dayItems; the empty check avoids dividing by a zero
     * size.
     */
    val weekAvg
        get() =
            if (dayItems.isNotEmpty()) {
                dayItems.map {
                    DateTimeHelper.hoursPerUnit(it.durationRel, it.counter)
                }.sum() / dayItems.size
            } else 0f

    /**
     * X is the weekDays index; a missing day passes zero duration and counter, and each bar stacks
     * net time then breaks.
     */
    fun getWeekEntries(weekDays: List<Pair<Int, String>>): List<BarEntry> {
        return weekDays.mapIndexed { index, pair ->
            val item = dayItems.find { it.day == pair.first }

            val entry1 = DateTimeHelper.hoursPerUnit(
                item?.durationRel ?: 0L,
                item?.counter ?: 0
            )
            val entry2 = DateTimeHelper.hoursPerUnit(
                item?.durationBreaks ?: 0L,
                item?.counter ?: 0
            )
            BarEntry(index.toFloat(), floatArrayOf(entry1, entry2))
        }
    }
}
