/*
 * Holds the same task list criteria as the paging variant, minus the paging configuration, plus an
 * optional tag id; search, filter, selection and tag default to null.
 */
package app.filters

import app.model.ListSelectionState
import com.quadedor.apps.timesheet.data.dtos.filters.TaskFilterDto

data class TaskListParams(
    val projectId: String?,
    val userId: String?,
    val activatedTeams: Boolean?,
    val search: String? = null,
    val filter: TaskFilterDto? = null,
    val selection: ListSelectionState? = null,
    val tagId: String? = null
)
