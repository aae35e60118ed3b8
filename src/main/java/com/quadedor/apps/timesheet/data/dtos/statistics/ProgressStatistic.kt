package com.quadedor.apps.timesheet.data.dtos.statistics

import com.github.mikephil.charting.data.Entry as DurationValue
import com.github.mikephil.charting.data.BarEntry as ProgressValue

/**
 * Each instance gets fresh empty lists, but copy() shares them with the original.
 */
data class ProgressStatistic(
    val dates: MutableList<String> = mutableListOf(),
    val progressValues: MutableList<ProgressValue> = mutableListOf(),
    val durations: MutableList<DurationValue> = mutableListOf(),
    val relDurations: MutableList<DurationValue> = mutableListOf(),
    val breakDurations: MutableList<DurationValue> = mutableListOf()
)
