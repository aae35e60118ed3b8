package app.statistics.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.github.mikephil.charting.charts.CombinedChart
import com.quadedor.apps.timesheet.data.dtos.statistics.ProgressStatistic
import m6.e_2
import m6.f_2
import m6.h_2
import m6.i_2
import n6.k_2
import n6.n_2
import n6.o_2
import app.di.component.ResourceIds
import app.theme.selectAccentTint
import app.theme.selectIconTint
import app.theme.selectSurfaceTint

/**
 * Plots three duration series and stats.progressValues per date, with the bars drawn under the
 * line.
 */
@Composable
fun ProgressStatisticChart(
    modifier: Modifier = Modifier,
    stats: ProgressStatistic,
    noDataText: String = stringResource(ResourceIds.chartNoData)
) {
    // Theme colors can only be read during composition, so they are captured here for the factory
    // and update lambdas.
    val gray = MaterialTheme.colorScheme.onSurface
    val blue = selectAccentTint(MaterialTheme.colorScheme)
    val green = selectSurfaceTint(MaterialTheme.colorScheme)
    val red = selectIconTint(MaterialTheme.colorScheme)

    // Resolved here for the same reason; the legend reuses these labels so they match the data set
    // names.
    val textDurationTotal = stringResource(ResourceIds.durationTotal)
    val textDurationRel = stringResource(ResourceIds.durationRel)
    val textDurationBreak = stringResource(ResourceIds.durationBreak)

    // factory builds and styles the chart once; update reapplies the data on each recomposition.
    AndroidView(
        factory = { context ->
            CombinedChart(context) .apply {
                // Shown whenever chart.data is null, which update sets when stats.dates is empty.
                setNoDataText(noDataText)
                setNoDataTextColor(gray.toArgb())
                // Zooming is off so the per-date layout keeps its scale.
                setPinchZoom(false)
                setScaleEnabled(false)

                setDrawGridBackground(false)
                setDrawBarShadow(false)
                setDrawValueAboveBar(false)
                setHighlightFullBarEnabled(false)
                setHighlightPerDragEnabled(false)
                setHighlightPerTapEnabled(false)

                this.description.g(false)
                // Bars first, so the line stays visible on top of them.
                this.setDrawOrder(arrayOf(
                    CombinedChart.DrawOrder.BAR,
                    CombinedChart.DrawOrder.LINE
                ))

                this.legend.apply {
                    // The legend is built by hand: one entry per duration series in that series'
                    // color, and none for the line.
                    val legendEntries = ArrayList<f_2>()
                    legendEntries.add(f_2(textDurationTotal,
                        e_2.c_2.SQUARE, Float.NaN, Float.NaN, null,
                        gray.toArgb()))
                    legendEntries.add(f_2(textDurationRel,
                        e_2.c_2.SQUARE, Float.NaN, Float.NaN, null,
                        blue.toArgb()))
                    legendEntries.add(f_2(textDurationBreak,
                        e_2.c_2.SQUARE, Float.NaN, Float.NaN, null,
                        green.toArgb()))

                    G(legendEntries)
                    M(true)
                    L(e_2.f_2.BOTTOM)
                    J(e_2.d_2.LEFT)
                    K(e_2.e_3.HORIZONTAL)
                    H(false)

                    h(gray.toArgb())
                }

                this.xAxis.apply {
                    i(7f)
                    H(false)
                    P(h_2.a_2.BOTTOM)
                    I(1f)
                    h(gray.toArgb())
                }

                this.axisLeft.apply {
                    H(true)
                    G(0f)
                    h(gray.toArgb())
                    L(LeftAxisHourFormatter())
                }

                this.axisRight.apply {
                    g(true)
                    H(false)
                    G(0f)
                    h(gray.toArgb())
                    L(RightAxisHourFormatter())
                }
            }
        },
        update = { chart: CombinedChart ->
            chart.xAxis.L(o6.e_2(stats.dates))

            val totalDataSet = o_2(stats.durations, textDurationTotal).apply {
                J0(1f)
                K0(false)
                D(false)
                z0(gray.toArgb())
                y0(i_2.a_2.RIGHT)
            }
            val durationDataSet = o_2(stats.relDurations, textDurationRel).apply {
                J0(1f)
                K0(false)
                D(false)
                z0(blue.toArgb())
                y0(i_2.a_2.RIGHT)
            }
            val breakDataSet = o_2(stats.breakDurations, textDurationBreak).apply {
                J0(1f)
                K0(false)
                D(false)
                z0(green.toArgb())
                y0(i_2.a_2.RIGHT)
            }
            val barData = n_2(totalDataSet, durationDataSet, breakDataSet)

            val lineDataSet = n6.b_2(stats.progressValues, "").apply {
                 // Two colors for the two labels passed to M0; keep both lists in the same order.
                 A0(
                     listOf(
                         blue.toArgb(),
                         green.toArgb()
                     )
                 )
                M0(arrayOf(textDurationRel, textDurationBreak))
                y0(i_2.a_2.LEFT)
                D(false)
                C0(false)
            }
            val lineData = n6.a_2(arrayListOf(lineDataSet)).apply {
                v(red.toArgb())
                t(false)
            }

            chart.data = k_2().apply {
                F(barData)
                E(lineData)
            }.let{
                // With no dates there is nothing to plot, so null makes the chart show noDataText
                // instead of empty axes.
                if(stats.dates.isEmpty())null else it
            }
            chart.invalidate()
        },
        modifier = modifier
    )
}
