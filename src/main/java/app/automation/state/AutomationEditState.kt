/*
 * Immutable state for editing an automation, pairing an optional profile, null by default, with
 * required user settings.
 */
package app.automation.state

import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.data.entities.Profile

data class AutomationEditState(
    val profile: Profile? = null,
    val userSettings: UserSettings,
) {
    companion object {
        private val DEFAULT = AutomationEditState(
            userSettings = UserSettings(),
        )
    }
}
