package app.usecase2

import app.core.DateTimeHelper
import app.data.repository.TaskRepository
import app.filters.TimerStatisticParams
import app.sync2.ParamChannelFlow
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.data.dtos.filters.TaskFilterDto
import com.quadedor.apps.timesheet.data.dtos.statistics.TimerStatistic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * Folds the user's task date statistics into a [TimerStatistic] with total and
 * relative durations for three date windows.
 */
class TaskListUseCase2(private val taskRepository: TaskRepository) :
    ParamChannelFlow<TimerStatisticParams, Resource<TimerStatistic>>() {

    override fun transform(params: TimerStatisticParams): Flow<Resource<TimerStatistic>> =
        taskRepository
            .findTaskFlowByUser(
                selectedUserId = params.userId,
                activatedOnly = params.activatedTeams,
                projectId = null,
                taskFilter = TaskFilterDto(weekStart = params.weekStart),
            )
            .map { list ->
                var summaryTotal = 0L
                var monthlyTotal = 0L
                var weeklyTotal = 0L
                var summaryRel = 0L
                var monthlyRel = 0L
                var weeklyRel = 0L

                // Each window is tested separately, so one item can add to several totals. For
                // example, items of 60 and 30 in the current week give weeklyTotal 90. An empty
                // list yields a statistic of all zeros.
                for (item in list) {
                    // weeklyTotal takes the calendar month, while monthlyTotal takes the week
                    // measured from params.weekStart.
                    if (DateTimeHelper.isInThisMonth(item.date)) {
                        weeklyTotal += item.durationTotal
                        weeklyRel += item.durationRel
                    }
                    if (DateTimeHelper.isInThisWeek(item.date, params.weekStart)) {
                        monthlyTotal += item.durationTotal
                        monthlyRel += item.durationRel
                        // This check is nested, so summary totals only include items that also
                        // passed the week test.
                        if (DateTimeHelper.isToday(item.date)) {
                            summaryTotal += item.durationTotal
                            summaryRel += item.durationRel
                        }
                    }
                }

                Resource.Success(
                    // isInThisWeek spans the seven days from the first day of the week and
                    // isInThisMonth the calendar month, so their sums are the week's and month's.
                    TimerStatistic(
                        day = summaryTotal,
                        month = weeklyTotal,
                        week = monthlyTotal,
                        dayRel = summaryRel,
                        monthRel = weeklyRel,
                        weekRel = monthlyRel,
                    ),
                )
            }
            .flowOn(Dispatchers.IO)
}
