/*
 * Streams task statistic totals for the selected user, project and filter, wrapping each total as
 * a successful resource on the IO dispatcher.
 */
package app.usecase2

import app.data.repository.TaskRepository
import app.filters.TaskListParams
import app.sync2.ParamChannelFlow
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.data.dtos.statistics.StatisticTotals
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest

class StatisticsUseCase(
  private val taskRepository: TaskRepository,
) : ParamChannelFlow<TaskListParams, Resource<StatisticTotals>>() {

  override fun transform(params: TaskListParams): Flow<Resource<StatisticTotals>> =
    taskRepository.findTaskFlowByStatusDate(
      selectedUserId = params.userId,
      activatedOnly = params.activatedTeams,
      projectId = params.projectId,
      taskFilter = params.filter,
    ).mapLatest<StatisticTotals, Resource<StatisticTotals>> {
      // Only Success is built here, so this code does not turn an upstream exception into an error
      // resource.
      Resource.Success(it)
    }.flowOn(Dispatchers.IO)
}
