/*
 * Carries the project-list filters without a paging configuration and adds a managerOrAdmin flag.
 */
package app.filters

import app.model.ListSelectionState
import com.quadedor.apps.timesheet.data.dtos.filters.ProjectFilterDto

/**
 * Every field has a default, so ProjectListParams() builds an instance with no filters set,
 * permission 1, both flags false and limit 0.
 */
data class ProjectListParams(
    val teamId: String? = null,
    val userId: String? = null,
    val search: String? = null,
    val projectIds: Set<String?>? = null,
    val permission: Int = 1,
    val filter: ProjectFilterDto? = null,
    val managerOrAdmin: Boolean? = false,
    val selection: ListSelectionState? = null,
    val activatedTeams: Boolean? = false,
    val limit: Int = 0
)
