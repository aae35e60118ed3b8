/*
 * Pairs a paging configuration with task list criteria: project, user and team flag, plus optional
 * search, filter and selection state.
 */
package app.filters

import androidx.paging.PagingConfig
import app.model.ListSelectionState
import com.quadedor.apps.timesheet.data.dtos.filters.TaskFilterDto

/**
 * Being a data class, two instances with equal fields compare equal.
 */
data class TaskListPagingParams(
    val pagingConfig: PagingConfig,
    val projectId: String?,
    val userId: String?,
    val activatedTeams: Boolean?,
    val search: String? = null,
    val filter: TaskFilterDto? = null,
    val selection: ListSelectionState? = null
)
