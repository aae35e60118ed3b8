/*
 * Turns a list of per-tag totals into pie chart data: getColors and getEntries both map items in
 * order, so the color at each index belongs to the slice at the same index.
 */
package com.quadedor.apps.timesheet.data.dtos.statistics

import app.core.DateTimeHelper
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.github.mikephil.charting.data.PieEntry

data class TagStatistic(
    val items: List<TagStatisticItem>
) {
    fun getColors() = items.map { it.color }

    fun getEntries(userSettings: UserSettings): List<PieEntry> {
        return items.map {
            // Picks the net or the total duration according to the user's appearance setting
            val duration = DateTimeHelper.selectDuration(userSettings.appearanceDurationRel, it.durationRel, it.durationTotal)

            return@map PieEntry(DateTimeHelper.millisToHours(duration).toFloat(), it.name)
        }
    }
}
