/*
 * Builds chart data for a progress view from the repository's per-user task stream and recomputes
 * it for each emitted list. For each entry, in list order, it produces a formatted date label, a
 * stacked bar of relative and break hours, and three running-total line points. All of these use
 * the list index as their x value, so labels, bars and points line up by position. The five lists
 * are wrapped in a success resource, and mapLatest abandons a half-built statistic once a newer
 * list arrives.
 */
package app.usecase2

import android.content.Context
import android.text.format.DateUtils
import app.core.DateTimeHelper
import app.data.repository.TaskRepository
import app.filters.TaskListParams
import app.sync2.ParamChannelFlow
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.data.dtos.statistics.ProgressStatistic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest

class ProgressStatisticUseCase(private val applicationContext: Context, private val taskRepository: TaskRepository) : ParamChannelFlow<TaskListParams, Resource<ProgressStatistic>>() {

    override fun transform(params: TaskListParams): Flow<Resource<ProgressStatistic>> {
        return buildProgressFlow(params)
    }

    private fun buildProgressFlow(params: TaskListParams): Flow<Resource<ProgressStatistic>> {
        return taskRepository.findTaskFlowByUser(selectedUserId = params.userId, activatedOnly = params.activatedTeams, projectId = params.projectId, taskFilter = params.filter)
                .mapLatest { list ->
                    val dateList: MutableList<String> = mutableListOf()
                    val durationPoints: MutableList<BarEntry> = mutableListOf()
                    val totalPoints: MutableList<Entry> = mutableListOf()
                    val relPoints: MutableList<Entry> = mutableListOf()
                    val breakPoints: MutableList<Entry> = mutableListOf()
                    // The running sums stay in milliseconds and are converted to hours only when
                    // each point is added.
                    var totalDuration = 0L
                    var totalRelDuration = 0L
                    var totalBreakDuration = 0L

                    // One bar per day, plus running totals in hours for the line charts
                    list.forEachIndexed { index, it ->
                        dateList.add(DateUtils.formatDateTime(applicationContext, DateTimeHelper.parseDate(it.date), DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NUMERIC_DATE))
                        // The relative hours are the first stacked value and the break hours the
                        // second. The bar's x is the same index as its date label in dateList.
                        durationPoints.add(BarEntry(index.toFloat(), floatArrayOf(
                                DateTimeHelper.millisToHours(it.durationRel).toFloat(),
                                DateTimeHelper.millisToHours(it.durationBreaks).toFloat()
                        )))
                        // The total line sums durationTotal, while the bar uses durationRel and
                        // durationBreaks. For example, days with durationRel of 2h and then 3h
                        // give rel points of 2 at x=0 and 5 at x=1, assuming millisToHours returns
                        // exact hours.
                        totalDuration += it.durationTotal
                        totalRelDuration += it.durationRel
                        totalBreakDuration += it.durationBreaks
                        totalPoints.add(Entry(index.toFloat(), DateTimeHelper.millisToHours(totalDuration).toFloat()))
                        relPoints.add(Entry(index.toFloat(), DateTimeHelper.millisToHours(totalRelDuration).toFloat()))
                        breakPoints.add(Entry(index.toFloat(), DateTimeHelper.millisToHours(totalBreakDuration).toFloat()))
                    }

                    // An empty list yields five empty lists, which are still wrapped as success.
                    Resource.Success(ProgressStatistic(dateList,
                            durationPoints,
                            totalPoints,
                            relPoints,
                            breakPoints))
                }
                .flowOn(Dispatchers.Default)
    }


}
