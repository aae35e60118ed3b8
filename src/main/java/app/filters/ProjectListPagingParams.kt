/*
 * Bundles a paging configuration with optional project-list filters in one immutable value that
 * can be compared by its generated data-class equality.
 */
package app.filters

import androidx.paging.PagingConfig
import app.model.ListSelectionState
import com.quadedor.apps.timesheet.data.dtos.filters.ProjectFilterDto

/**
 * Only pagingConfig must be supplied; the other fields default to null, except permission, which
 * is 1, activatedTeams, which is false, and limit, which is 0.
 */
data class ProjectListPagingParams(
    val pagingConfig: PagingConfig,
    val teamId: String? = null,
    val userId: String? = null,
    val search: String? = null,
    val projectIds: Set<String?>? = null,
    val permission: Int = 1,
    val filter: ProjectFilterDto? = null,
    val selection: ListSelectionState? = null,
    val activatedTeams: Boolean? = false,
    val orderByIds: Set<String>? = null,
    val limit: Int = 0
)
