/*
 * Immutable state pairing an optional profile with required user settings.
 */
package app.projects.state

import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.data.entities.Profile

data class ProjectCreateState(
    val profile: Profile? = null,
    val userSettings: UserSettings,
) {
    companion object {
        /**
         * Starting value with no profile and default-constructed settings.
         */
        val defaultState = ProjectCreateState(
            userSettings = UserSettings()
        )
    }
}
