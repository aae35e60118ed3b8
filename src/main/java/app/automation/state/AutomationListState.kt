/*
 * Immutable state for listing automations: an optional profile and search text, both null by
 * default, plus required user settings.
 */
package app.automation.state

import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.data.entities.Profile

data class AutomationListState(
    val profile: Profile? = null,
    val userSettings: UserSettings,
    val search: String? = null,
) {
    companion object {
        private val DEFAULT = AutomationListState(
            userSettings = UserSettings()
        )
    }
}
