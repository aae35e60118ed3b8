/*
 * Draws a stacked bar chart of hours per weekday with a horizontal line at the weekly average,
 * hosted in Compose through AndroidView. During composition, render resolves the localized weekday
 * titles ordered by the user's week start, the stack labels and the theme colors. The factory
 * builds a chart with fixed styling and all touch interaction off. The update lambda then replaces
 * the axis labels, the average line and the bar data each time it runs.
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
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.data.dtos.statistics.WeeklyStatistic
import app.di.component.ResourceIds
import app.theme.averageLineColor
import app.theme.barValueTextColor
import app.theme.stackedInColor
import app.theme.stackedOutColor
import util.DateUtils
import util.FormatUtils

private fun createBarChart(context: Context, noDataText: String, textBarColor: Color): BarChart {
    return BarChart(context).apply {
        this.setNoDataText(noDataText)
        this.setNoDataTextColor(textBarColor.toArgb())
        this.setPinchZoom(false)
        this.setScaleEnabled(false)
        this.setDrawGridBackground(false)
        this.setDrawBarShadow(false)
        this.setDrawValueAboveBar(false)
        this.isHighlightFullBarEnabled = false
        this.isHighlightPerDragEnabled = false
        this.isHighlightPerTapEnabled = false
        this.description.isEnabled = false

        this.legend.isEnabled = true
        this.legend.setWordWrapEnabled(true)
        this.legend.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        this.legend.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        this.legend.orientation = Legend.LegendOrientation.HORIZONTAL
        this.legend.setDrawInside(false)
        this.legend.textColor = textBarColor.toArgb()
        this.xAxis.textSize = 7f
        this.xAxis.setDrawGridLines(false)
        this.xAxis.position = XAxis.XAxisPosition.BOTTOM
        // Granularity 1 keeps labels on whole indices, so each bar gets one weekday title and none
        // repeats at fractional positions.
        this.xAxis.granularity = 1f
        this.xAxis.textColor = textBarColor.toArgb()
        this.axisLeft.setDrawGridLines(true)
        // The left axis starts at zero hours and labels its values through HourAxisFormatter. The
        // right axis is hidden, so only these hour labels appear.
        this.axisLeft.axisMinimum = 0f
        this.axisLeft.textColor = textBarColor.toArgb()
        this.axisLeft.valueFormatter = HourAxisFormatter()
        this.axisRight.textColor = textBarColor.toArgb()
        this.axisRight.isEnabled = false
    }
}

private fun BarChart.configureBarData(
    titles: List<Pair<Int, String>>,
    data: WeeklyStatistic,
    averageLabel: String,
    lineColor: Color,
    avgLineLabelColor: Color,
    stackedInBarColor: Color,
    stackedOutBarColor: Color,
    stackLabels: Array<String>,
    textBarColor: Color
) {
    // Bar index i is labelled with titles[i].second, so the order of titles fixes which weekday
    // each position shows.
    this.xAxis.valueFormatter = IndexAxisValueFormatter(titles.map { it.second })

    val limitLine = LimitLine(data.weekAvg, averageLabel)
    limitLine.lineColor = lineColor.toArgb()
    limitLine.lineWidth = 2f
    limitLine.textColor = avgLineLabelColor.toArgb()
    limitLine.textSize = 10f

    // update can run many times on the same chart. Removing old lines first keeps exactly one
    // average line instead of adding another on each update.
    this.axisLeft.removeAllLimitLines()
    this.axisLeft.addLimitLine(limitLine)

    // Entries are built from the same titles list that labels the axis. Colors apply by stack
    // position: the first segment of each bar gets stackedInBarColor and the second gets
    // stackedOutBarColor, in the same order as the stackLabels shown in the legend.
    val set = BarDataSet(data.getWeekEntries(titles), "")
    set.setColors(stackedInBarColor.toArgb(), stackedOutBarColor.toArgb())
    set.setStackLabels(stackLabels)
    set.setDrawValues(false)
    set.setDrawIcons(false)
    val dataSet: MutableList<IBarDataSet> = ArrayList()
    dataSet.add(set)
    val barData = BarData(dataSet)
    barData.setValueTextColor(textBarColor.toArgb())
    barData.setDrawValues(false)

    // With no day items the data is set to null, so the chart shows noDataText.
    this.data = when (data.dayItems.isEmpty()) {
        true -> null
        else -> barData
    }
    this.invalidate()
}

@Composable
fun render(
    modifier: Modifier = Modifier,
    stats: WeeklyStatistic,
    userSettings: UserSettings,
    noDataText: String = stringResource(ResourceIds.noData),
) {

    // Weekday ids run 1 through 6, then 0. orderWeekdays receives them with generalWeekstart, and
    // its result sets the bar order.
    val titles = DateUtils.orderWeekdays(
        userSettings.generalWeekstart,
        listOf(
            1 to stringResource(ResourceIds.weekday1),
            2 to stringResource(ResourceIds.weekday2),
            3 to stringResource(ResourceIds.weekday3),
            4 to stringResource(ResourceIds.weekday4),
            5 to stringResource(ResourceIds.weekday5),
            6 to stringResource(ResourceIds.weekday6),
            0 to stringResource(ResourceIds.weekday0)
        )
    )

    val stackLabels = arrayOf(stringResource(ResourceIds.stackedInLabel), stringResource(ResourceIds.stackedOutLabel))
    // The average line's label is the localized text followed by stats.weekAvg, formatted by
    // FormatUtils.formatDuration with argument 2, in parentheses.
    val averageLabel = "${stringResource(ResourceIds.weekAverage)} (${FormatUtils.formatDuration(stats.weekAvg, 2)})"
    val textColor = MaterialTheme.colorScheme.onSurface
    val textBarColor = MaterialTheme.colorScheme.averageLineColor()
    val lineLabelColor = MaterialTheme.colorScheme.barValueTextColor()
    val stackedInBarColor = MaterialTheme.colorScheme.stackedInColor()
    val stackedOutBarColor = MaterialTheme.colorScheme.stackedOutColor()

    // configureBarData takes its colors by position. averageLineColor paints the line, onSurface
    // its label, and barValueTextColor the bar value text, while the factory uses onSurface for
    // the axes, legend and no-data text.
    AndroidView(
        factory = { context ->
            createBarChart(context, noDataText, textColor)
        },
        modifier = modifier,
        update = {
            it.configureBarData(
                titles,
                stats,
                averageLabel,
                textBarColor,
                textColor,
                stackedInBarColor,
                stackedOutBarColor,
                stackLabels,
                lineLabelColor
            )
        }
    )
}
