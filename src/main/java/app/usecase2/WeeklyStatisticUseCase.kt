/*
 * Wraps every list from the repository's ranged task stream into a weekly statistic inside a
 * success resource. The stream is narrowed by user, team activation, project and filter, and no
 * sorting or grouping happens here.
 */
package app.usecase2

import app.data.repository.TaskRepository
import app.filters.TaskListParams
import app.sync2.ParamChannelFlow
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.data.dtos.statistics.WeeklyStatistic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest

class WeeklyStatisticUseCase(private val taskRepository: TaskRepository) : ParamChannelFlow<TaskListParams, Resource<WeeklyStatistic>>() {

    override fun transform(params: TaskListParams): Flow<Resource<WeeklyStatistic>> {
        return buildWeeklyFlow(params)
    }

    private fun buildWeeklyFlow(params: TaskListParams): Flow<Resource<WeeklyStatistic>> {
        // mapLatest drops the wrapping of an older list when a newer one arrives. flowOn runs both
        // the repository query and the wrapping on the Default dispatcher, leaving the collector's
        // context unchanged.
        return taskRepository.findTaskFlowByRange(selectedUserId = params.userId, activatedOnly = params.activatedTeams, projectId = params.projectId, taskFilter = params.filter)
                .mapLatest { list -> Resource.Success(WeeklyStatistic(list)) }
                .flowOn(Dispatchers.Default)
    }
}
