/*
 * Immutable selection state with an optional profile, filter, team id, search text and selected
 * ids, plus an activeOnly flag that defaults to false.
 */
package app.projects.state

import com.quadedor.apps.timesheet.data.dtos.filters.ProjectFilterDto
import com.quadedor.apps.timesheet.data.entities.Profile

data class ProjectSelectionState(
    val profile: Profile? = null,
    val projectFilter: ProjectFilterDto? = null,
    val teamId: String? = null,
    val search: String? = null,
    val activeOnly: Boolean = false,
    val selectedIds: Set<String>? = null
) {
    companion object {
        val defaultState = ProjectSelectionState()
    }
}
