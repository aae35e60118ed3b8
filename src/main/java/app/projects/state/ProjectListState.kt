/*
 * Immutable state for a project list: optional profile, selected team and search text, a filter
 * that defaults to a fresh ProjectFilterDto, and required user settings.
 */
package app.projects.state

import com.quadedor.apps.timesheet.data.dtos.filters.ProjectFilterDto
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.data.entities.Profile
import app.model2.TeamWrapper

data class ProjectListState(
    val profile: Profile? = null,
    val projectFilter: ProjectFilterDto = ProjectFilterDto(),
    val selectedTeam: TeamWrapper? = null,
    val userSettings: UserSettings,
    val search: String? = null,
) {
    companion object {
        /**
         * Uses default settings, with everything else at its default.
         */
        val defaultState = ProjectListState(
            userSettings = UserSettings()
        )
    }
}
