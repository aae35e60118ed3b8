/*
 * Builds the paged task list: a Pager reads the repository's paging source, each row is mapped to
 * a list item, and a date header goes before each run of same-date items. A header's totals are
 * written into it only after that day's items have passed.
 */
package app.usecase2

import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.insertSeparators
import androidx.paging.map
import app.data.repository.TaskRepository
import app.filters.TaskListPagingParams
import app.mapper.TaskListItemMapper
import app.sync2.ScopedFlowUseCase
import com.quadedor.apps.timesheet.data.dtos.TaskListItemDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class TaskSummaryUseCase(
    private val taskRepository: TaskRepository,
    private val taskWrapperMapper: TaskListItemMapper,
) : ScopedFlowUseCase<TaskListPagingParams, PagingData<TaskListItemDto>>() {

    /**
     * The flow is lazy until collected.
     */
    override fun execute(params: TaskListPagingParams): Flow<PagingData<TaskListItemDto>> {

        // The factory builds a new paging source from the same params whenever Paging asks for
        // one, for example after invalidation.
        return Pager(
            config = params.pagingConfig,
            pagingSourceFactory = {
                taskRepository.findTaskPagingSource(
                    params.userId,
                    params.activatedTeams,
                    params.projectId,
                    params.search.orEmpty(),
                    params.filter
                )
            }
        ).flow.map { pagingData ->
            var tempSeparator: TaskListItemDto? = null
            // Running totals for the current day; they start fresh for each PagingData and assume
            // separator pairs arrive in list order.
            var daySeconds = 0L
            var dayBreaks = 0L

            // Inserts a header before each new date; its totals are filled in once the day ends.
            pagingData.map {
                taskWrapperMapper.map(it)
            }.insertSeparators { before: TaskListItemDto?, after: TaskListItemDto? ->
                daySeconds += before?.durationTotal ?: 0
                dayBreaks += before?.durationBreaks ?: 0
                // Example: items A(day1, 100s), B(day1, 50s), C(day2, 30s). (null, A) yields
                // header H1; (A, B) adds 100 and yields nothing; (B, C) reaches 150, writes it
                // into H1 and yields H2; (C, null) writes 30 into H2 and yields nothing.
                if (before?.date != after?.date) {
                    tempSeparator?.let { separator ->
                        separator.durationTotal = daySeconds
                        separator.durationBreaks = dayBreaks
                        separator.endDateTime = before?.endDateTime ?: separator.startDateTime
                    }

                    daySeconds = 0
                    dayBreaks = 0
                    if (after != null) {
                        tempSeparator = TaskListItemDto(
                            id = after.startDateTime ?: after.date,
                            section = true,
                            sectionTitle = after.date,
                            startDateTime = after.startDateTime,
                            endDateTime = after.endDateTime,
                            durationTotal = daySeconds,
                            durationBreaks = dayBreaks,
                        )
                        tempSeparator
                    } else {
                        null
                    }
                } else {
                    null
                }
            }
        }.flowOn(Dispatchers.IO)
    }
}
