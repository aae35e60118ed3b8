/*
 * Immutable state pairing an optional profile with required user settings; defaultState uses
 * freshly constructed settings.
 */
package app.projects.state

import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.data.entities.Profile

data class ProjectTabsState(
    val profile: Profile? = null,
    val userSettings: UserSettings,
) {
    companion object {
        val defaultState = ProjectTabsState(
            userSettings = UserSettings()
        )
    }
}
