/*
 * Produces a project statistic from the repository's task stream, filtered by user, team
 * activation and task filter. Items are sorted with the longest relative duration first and
 * wrapped as success. Unlike the filtered variant, it passes no project or tag id.
 */
package app.usecase2

import app.data.repository.TaskRepository
import app.filters.TaskListParams
import app.sync2.ParamChannelFlow
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.data.dtos.statistics.ProjectStatistic
import com.quadedor.apps.timesheet.data.dtos.statistics.ProjectStatisticItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest

class ProjectStatisticUseCase(private val taskRepository: TaskRepository) : ParamChannelFlow<TaskListParams, Resource<ProjectStatistic>>() {

    override fun transform(params: TaskListParams): Flow<Resource<ProjectStatistic>> {
        return buildProjectFlow(params)
    }

    private fun buildProjectFlow(params: TaskListParams): Flow<Resource<ProjectStatistic>> {
        // The arguments are positional here: user id, then the activated-teams flag, then the
        // filter. mapLatest cancels an unfinished sort when a newer result arrives.
        return taskRepository.findTaskFlowByFilter(params.userId, params.activatedTeams, params.filter)
                .mapLatest { queryResult -> Resource.Success(ProjectStatistic(queryResult.sortedWith(ProjectStatisticDurationComparator()))) }
                .flowOn(Dispatchers.Default)
    }

    // Longest relative duration first
    class ProjectStatisticDurationComparator : Comparator<ProjectStatisticItem> {
        override fun compare(o1: ProjectStatisticItem, o2: ProjectStatisticItem): Int {
            // Reversing the arguments gives descending order. An item with durationRel 7 against
            // one with 2 yields compareValues(2, 7) < 0, so the 7 item comes first.
            return compareValues(o2.durationRel, o1.durationRel)
        }
    }
}
