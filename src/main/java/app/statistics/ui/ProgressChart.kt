/*
 * Shows a ProgressStatistic as an MPAndroidChart CombinedChart inside Compose through AndroidView.
 * The factory block builds the chart once, setting its look, a three-entry legend, an x axis
 * labelled by index, and two y axes formatted in hours. The update block rebuilds all data from
 * stats on each call. Three line series (durations, relDurations, breakDurations) read against the
 * right axis, and the stacked bar series progressValues reads against the left. When stats.dates
 * is empty the chart gets null data and shows noDataText.
 */
package app.statistics.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.github.mikephil.charting.charts.CombinedChart
import com.quadedor.apps.timesheet.data.dtos.statistics.ProgressStatistic
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import app.di.component.ResourceIds
import app.theme.selectAccentTint
import app.theme.selectIconTint
import app.theme.selectSurfaceTint

@Composable
fun ProgressStatisticChart(
    modifier: Modifier = Modifier,
    stats: ProgressStatistic,
    noDataText: String = stringResource(ResourceIds.chartNoData)
) {
    // Colors and strings are read here in composable scope because the factory and update lambdas
    // are not composable and cannot call MaterialTheme or stringResource themselves.
    val gray = MaterialTheme.colorScheme.onSurface
    val blue = androidx.compose.material.MaterialTheme.colors.selectAccentTint()
    val green = androidx.compose.material.MaterialTheme.colors.selectSurfaceTint()
    val red = androidx.compose.material.MaterialTheme.colors.selectIconTint()

    // Each label is used by the legend, a line series and, for the last two, a bar stack label, so
    // a color pairs with the same text everywhere.
    val textDurationTotal = stringResource(ResourceIds.durationTotal)
    val textDurationRel = stringResource(ResourceIds.durationRel)
    val textDurationBreak = stringResource(ResourceIds.durationBreak)

    // The factory runs once when the view is created, and update runs after it and again on
    // recompositions, so only data-dependent settings live in update.
    AndroidView(
        factory = { context ->
            CombinedChart(context) .apply {
                setNoDataText(noDataText)
                setNoDataTextColor(gray.toArgb())
                // Zooming and scaling are off on both axes, so the user cannot change the view.
                setPinchZoom(false)
                setScaleEnabled(false)

                setDrawGridBackground(false)
                setDrawBarShadow(false)
                setDrawValueAboveBar(false)
                // With every highlight path off, taps and drags select nothing.
                setHighlightFullBarEnabled(false)
                setHighlightPerDragEnabled(false)
                setHighlightPerTapEnabled(false)

                this.description.isEnabled = false
                // Later entries in this array draw on top, so the lines stay visible over the
                // bars.
                this.setDrawOrder(arrayOf(
                    CombinedChart.DrawOrder.BAR,
                    CombinedChart.DrawOrder.LINE
                ))

                // setCustom replaces the entries the chart would derive from its data sets, so the
                // bar set with its empty label adds none. NaN form size and line width fall back
                // to the legend defaults, and null means no dash effect.
                this.legend.apply {
                    val legendEntries = ArrayList<LegendEntry>()
                    legendEntries.add(LegendEntry(textDurationTotal,
                        Legend.LegendForm.SQUARE, Float.NaN, Float.NaN, null,
                        gray.toArgb()))
                    legendEntries.add(LegendEntry(textDurationRel,
                        Legend.LegendForm.SQUARE, Float.NaN, Float.NaN, null,
                        blue.toArgb()))
                    legendEntries.add(LegendEntry(textDurationBreak,
                        Legend.LegendForm.SQUARE, Float.NaN, Float.NaN, null,
                        green.toArgb()))

                    setCustom(legendEntries)
                    setWordWrapEnabled(true)
                    verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
                    horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
                    orientation = Legend.LegendOrientation.HORIZONTAL
                    setDrawInside(false)

                    textColor = gray.toArgb()
                }

                this.xAxis.apply {
                    textSize = 7f
                    setDrawGridLines(false)
                    position = XAxis.XAxisPosition.BOTTOM
                    // Granularity 1 keeps x labels on whole indices, so IndexAxisValueFormatter
                    // maps x = 2 to stats.dates[2] and no label appears for a fractional x such as
                    // 2.5.
                    granularity = 1f
                    textColor = gray.toArgb()
                }

                this.axisLeft.apply {
                    setDrawGridLines(true)
                    // Both axes start at zero, so bars and lines share a zero baseline even though
                    // each axis chooses its own maximum.
                    axisMinimum = 0f
                    textColor = gray.toArgb()
                    valueFormatter = LeftAxisHourFormatter()
                }

                this.axisRight.apply {
                    isEnabled = true
                    setDrawGridLines(false)
                    axisMinimum = 0f
                    textColor = gray.toArgb()
                    valueFormatter = RightAxisHourFormatter()
                }
            }
        },
        update = { chart: CombinedChart ->
            chart.xAxis.valueFormatter = IndexAxisValueFormatter(stats.dates)

            val totalDataSet = LineDataSet(stats.durations, textDurationTotal).apply {
                lineWidth = 1f
                // Without circles, each series is drawn as a plain 1 dp line.
                setDrawCircles(false)
                setDrawIcons(false)
                setColor(gray.toArgb())
                // All three lines scale against the right axis, independently of the bars on the
                // left axis.
                setAxisDependency(YAxis.AxisDependency.RIGHT)
            }
            val durationDataSet = LineDataSet(stats.relDurations, textDurationRel).apply {
                lineWidth = 1f
                setDrawCircles(false)
                setDrawIcons(false)
                setColor(blue.toArgb())
                setAxisDependency(YAxis.AxisDependency.RIGHT)
            }
            val breakDataSet = LineDataSet(stats.breakDurations, textDurationBreak).apply {
                lineWidth = 1f
                setDrawCircles(false)
                setDrawIcons(false)
                setColor(green.toArgb())
                setAxisDependency(YAxis.AxisDependency.RIGHT)
            }
            val barData = LineData(totalDataSet, durationDataSet, breakDataSet)

            val lineDataSet = BarDataSet(stats.progressValues, "").apply {
                 // Two colors for the two labels passed to setStackLabels; keep both lists in the same order.
                 setColors(
                     listOf(
                         blue.toArgb(),
                         green.toArgb()
                     )
                 )
                setStackLabels(arrayOf(textDurationRel, textDurationBreak))
                // Bars use the left axis, so their stack values and the line durations can have
                // different maxima.
                setAxisDependency(YAxis.AxisDependency.LEFT)
                setDrawIcons(false)
                setDrawValues(false)
            }
            val lineData = BarData(arrayListOf(lineDataSet)).apply {
                setValueTextColor(red.toArgb())
                setDrawValues(false)
            }

            chart.data = CombinedData().apply {
                // CombinedData stores LineData and BarData in separate slots chosen by the setData
                // overload, so the second call does not replace the first.
                setData(barData)
                setData(lineData)
            }.let{
                // Null data makes the chart draw noDataText instead of empty axes, even though the
                // data sets above were still built.
                if(stats.dates.isEmpty())null else it
            }
            chart.invalidate()
        },
        modifier = modifier
    )
}
