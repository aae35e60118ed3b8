/*
 * Shows a ProjectStatistic as an MPAndroidChart donut chart inside Compose through AndroidView.
 * The factory block sets the fixed look once: percent values, a hole, no legend, entry labels or
 * center text, and rotation off. The update block rebuilds the single PieDataSet from
 * stats.getEntries(userSettings) with stats.colors, clears any highlight and redraws. When
 * stats.items is empty the chart gets null data and shows noDataText.
 */
package app.statistics.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.github.mikephil.charting.charts.PieChart
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.data.dtos.statistics.ProjectStatistic
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.formatter.PercentFormatter
import app.di.component.ResourceIds

/**
 * Chart for [ProjectStatistic]
 */
@Composable
fun ProjectStatisticChart(
    modifier: Modifier = Modifier,
    stats: ProjectStatistic,
    userSettings: UserSettings,
    noDataText: String = stringResource(ResourceIds.chartNoData)
) {
    // Theme colors are read in composable scope because the AndroidView lambdas cannot read
    // MaterialTheme.
    val gray = MaterialTheme.colorScheme.onSurface
    val lightGray = MaterialTheme.colorScheme.surface
    AndroidView(
        factory = { context ->
            PieChart(context) .apply {
                setNoDataText(noDataText)
                setNoDataTextColor(gray.toArgb())
                // Percent mode scales each slice to its share of the total, so entries 30 and 10
                // become 75 and 25.
                setUsePercentValues(true)
                description.isEnabled = false

                setDrawEntryLabels(false)

                // The offsets are left, top, right and bottom, giving the pie extra room at the
                // top.
                setExtraOffsets(5f,
                    10f, 5f, 5f);

                isDrawHoleEnabled = true
                setHoleColor(lightGray.toArgb())
                setTransparentCircleColor(lightGray.toArgb())
                setTransparentCircleAlpha(110)

                // Both radii are percents of the pie radius: the hole covers 40%, and a lightGray
                // ring at alpha 110 of 255 reaches 55%.
                holeRadius = 40f
                transparentCircleRadius = 55f

                setDrawCenterText(false)

                // With rotation off, the first slice always starts at angle 0.
                rotationAngle = 0f
                isRotationEnabled = false
                // A tapped slice is pushed outward by selectionShift.
                isHighlightPerTapEnabled = true

                legend.isEnabled = false
            }
        },
        update = { chart: PieChart ->
            // update data in case of data change
            val dataSet = PieDataSet(
                stats.getEntries(userSettings),
            "").apply {
                setDrawValues(false)
                sliceSpace = 3f
                selectionShift = 5f
                // Colors are applied by slice index and reused in a cycle when there are fewer
                // colors than entries.
                setColors(stats.colors)
                yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
                xValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
                valueLinePart1OffsetPercentage = 0.5f
            }
            val chartData = PieData(dataSet).apply {
                setValueFormatter(PercentFormatter())
                setValueTextSize(10f)
                setValueTextColor(gray.toArgb())
            }
            chart.data = chartData.let{ if(stats.items.isEmpty()) null else it }
            chart.highlightValues(null)
            chart.invalidate()
        },
        modifier = modifier
    )
}
