/*
 * Shows tag statistics as a donut pie chart by hosting an MPAndroidChart PieChart in Compose
 * through AndroidView. The factory builds the chart once with fixed styling. The update lambda
 * rebuilds the data set from the TagStatistic and UserSettings each time it runs. The theme's
 * surface and onSurface colors are read during composition and passed into both steps.
 */
package app.statistics.ui

import android.content.Context
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.formatter.PercentFormatter
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.data.dtos.statistics.TagStatistic
import app.di.component.ResourceIds

/**
 * The hole and the ring behind it share holeColor, so the donut centre blends with the surface
 * under the chart. noDataTextColor only colors the empty-state message.
 */
private fun createPieChart(context: Context, noDataText: String, noDataTextColor: Color, holeColor: Color): PieChart {
    return PieChart(context).apply {
        this.setNoDataText(noDataText)
        this.setNoDataTextColor(noDataTextColor.toArgb())
        this.setUsePercentValues(true)
        this.description.isEnabled = false
        this.setDrawEntryLabels(false)
        this.setExtraOffsets(5f, 10f, 5f, 5f)
        this.isDrawHoleEnabled = true
        this.setHoleColor(holeColor.toArgb())
        this.setTransparentCircleColor(holeColor.toArgb())
        // Alpha 110 of 255 turns the ring between the 40 and 55 percent radii into a partly
        // see-through band around the hole.
        this.setTransparentCircleAlpha(110)
        this.holeRadius = 40f
        this.transparentCircleRadius = 55f
        this.setDrawCenterText(false)
        this.rotationAngle = 0f
        this.isRotationEnabled = false
        this.isHighlightPerTapEnabled = true
        this.legend.isEnabled = false
    }
}

private fun PieChart.configurePieData(data: TagStatistic, settings: UserSettings, textBarColor: Color) {

    val dataSet = PieDataSet(data.getEntries(settings), "")
    dataSet.setDrawValues(false)
    dataSet.sliceSpace = 3f
    dataSet.selectionShift = 5f
    dataSet.setColors(data.getColors())
    dataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
    dataSet.xValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
    dataSet.valueLinePart1OffsetPercentage = 0.5f;

    val pieData = PieData(dataSet)
    pieData.setValueFormatter(PercentFormatter())
    pieData.setValueTextSize(10f)
    pieData.setValueTextColor(textBarColor.toArgb())

    // No items means null data, which makes the chart draw its no-data text instead of an empty
    // ring.
    this.data = when (data.items.isEmpty()) {
        true -> null
        else -> pieData
    }
    // Clearing highlights drops a slice tapped in the previous data, whose index may be missing or
    // belong to another tag in the new set.
    this.highlightValues(null)
    this.invalidate()
}

@Composable
fun render(
    modifier: Modifier = Modifier,
    stats: TagStatistic,
    userSettings: UserSettings,
    noDataText: String = stringResource(ResourceIds.noData),
) {
    val holeColor = MaterialTheme.colorScheme.surface
    val textBarColor = MaterialTheme.colorScheme.onSurface

    AndroidView(
        factory = { context ->
            createPieChart(context, noDataText, textBarColor, holeColor)
        },
        modifier = modifier,
        update = {
            it.configurePieData(stats, userSettings, textBarColor)
        }
    )
}
