/*
 * Builds pie chart entries, colors and sums from per-project items. Entries and colors both follow
 * the item order, so index i in each refers to the same item.
 */
package com.quadedor.apps.timesheet.data.dtos.statistics

import com.github.mikephil.charting.data.PieEntry
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import app.core.DateTimeHelper

data class ProjectStatistic(
    val items: List<ProjectStatisticItem>
) {
    val colors: List<Int>
        get() = items.map { it.color }

    /**
     * Sum of net durations; an empty item list gives 0.
     */
    val durationRelSum: Long
        get() = items.sumOf { it.durationRel }

    val sumDurationTotalSum: Long
        get() = items.sumOf { it.durationTotal }

    /**
     * Passes the appearanceDurationRel setting and both durations to selectMillis, turns the
     * result into hours as a Float and labels the entry with the item title.
     */
    fun getEntries(userSettings: UserSettings): List<PieEntry> = items.map { item ->
        PieEntry(
            DateTimeHelper
                .millisToHours(
                    DateTimeHelper.selectMillis(
                        userSettings.appearanceDurationRel,
                        item.durationRel,
                        item.durationTotal
                    )
                )
                .toFloat(),
            item.title
        )
    }
}
