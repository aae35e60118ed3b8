/*
 * Groups chart data for progress views. Each list defaults to a fresh empty list per instance, but
 * copy() shares the same list objects between copies.
 */
package com.quadedor.apps.timesheet.data.dtos.statistics

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.BarEntry

data class ProgressStatistic(
    val dates: MutableList<String> = mutableListOf(),
    val progressValues: MutableList<BarEntry> = mutableListOf(),
    val durations: MutableList<Entry> = mutableListOf(),
    val relDurations: MutableList<Entry> = mutableListOf(),
    val breakDurations: MutableList<Entry> = mutableListOf()
)
