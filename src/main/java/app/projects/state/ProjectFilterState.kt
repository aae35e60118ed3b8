/*
 * Immutable filter state in which every field is optional: profile, project filter, search text
 * and a set of selected ids.
 */
package app.projects.state

import com.quadedor.apps.timesheet.data.dtos.filters.ProjectFilterDto
import com.quadedor.apps.timesheet.data.entities.Profile

data class ProjectFilterState(
    val profile: Profile? = null,
    val projectFilter: ProjectFilterDto? = null,
    val search: String? = null,
    val selectedIds: Set<String>? = null
) {
    companion object {
        /**
         * Every field is null.
         */
        val defaultState = ProjectFilterState()
    }
}
