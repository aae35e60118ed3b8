/*
 * Turns the repository's task stream, narrowed by user, team activation, a tag id and a filter,
 * into a project statistic whose items are sorted with the longest relative duration first. Each
 * emitted list is sorted and wrapped in a success resource, and no error resource is produced
 * here.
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

class FilteredProjectStatisticUseCase(private val taskRepository: TaskRepository) : ParamChannelFlow<TaskListParams, Resource<ProjectStatistic>>() {

    override fun transform(params: TaskListParams): Flow<Resource<ProjectStatistic>> {
        return buildFilteredProjectFlow(params)
    }

    private fun buildFilteredProjectFlow(params: TaskListParams): Flow<Resource<ProjectStatistic>> {
        // The params' tag id is passed as the projectId argument. mapLatest cancels an unfinished
        // sort when a newer list arrives.
        return taskRepository.findTaskFlowByTags(selectedUserId = params.userId,
                activatedOnly = params.activatedTeams,
                projectId = params.tagId,
                taskFilter = params.filter)
                .mapLatest { list -> Resource.Success(ProjectStatistic(list.sortedWith(FilteredProjectStatisticDurationComparator()))) }
                .flowOn(Dispatchers.Default)
    }

    // Longest relative duration first
    class FilteredProjectStatisticDurationComparator : Comparator<ProjectStatisticItem> {
        override fun compare(o1: ProjectStatisticItem, o2: ProjectStatisticItem): Int {
            // Reversing the arguments gives descending order. Comparing an item with durationRel 5
            // to one with 3 yields compareValues(3, 5) < 0, so the 5 item comes first.
            return compareValues(o2.durationRel, o1.durationRel)
        }
    }
}
