/*
 * Immutable state holding an optional profile and required user settings, the same shape as the
 * create state.
 */
package app.projects.state

import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.data.entities.Profile

data class ProjectEditState(
    val profile: Profile? = null,
    val userSettings: UserSettings,
) {
    companion object {
        /**
         * Shared starting value with no profile.
         */
        val defaultState = ProjectEditState(
            userSettings = UserSettings()
        )
    }
}
