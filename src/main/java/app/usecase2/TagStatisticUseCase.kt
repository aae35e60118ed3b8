/*
 * Builds a tag statistic from the repository's task stream, narrowed by user, team activation,
 * project and filter. Each emitted list is sorted with the longest relative duration first,
 * wrapped in a success resource and produced on the Default dispatcher.
 */
package app.usecase2

import app.data.repository.TaskRepository
import app.filters.TaskListParams
import app.sync2.ParamChannelFlow
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.data.dtos.statistics.TagStatistic
import com.quadedor.apps.timesheet.data.dtos.statistics.TagStatisticItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest

class TagStatisticUseCase(private val taskRepository: TaskRepository) : ParamChannelFlow<TaskListParams, Resource<TagStatistic>>() {

    override fun transform(params: TaskListParams): Flow<Resource<TagStatistic>> {
        return buildTagFlow(params)
    }

    private fun buildTagFlow(params: TaskListParams): Flow<Resource<TagStatistic>> {
        // mapLatest cancels a sort still running when the repository emits a newer list, so only
        // the latest list is published.
        return taskRepository.findTaskFlowByDate(selectedUserId = params.userId, activatedOnly = params.activatedTeams, projectId = params.projectId, taskFilter = params.filter)
                .mapLatest { list ->
                    Resource.Success(TagStatistic(list.sortedWith(TagStatisticDurationComparator())))
                }
                .flowOn(Dispatchers.Default)
    }

    // Longest relative duration first
    class TagStatisticDurationComparator : Comparator<TagStatisticItem> {
        override fun compare(o1: TagStatisticItem, o2: TagStatisticItem): Int {
            // Reversing the arguments gives descending order. Items with durationRel 4 and 9
            // compare as compareValues(9, 4) > 0, so the 9 item is placed first.
            return compareValues(o2.durationRel, o1.durationRel)
        }
    }
}
