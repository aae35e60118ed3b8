/*
 * Immutable state for editing a pause, holding an optional profile and required user settings;
 * DEFAULT uses fresh UserSettings().
 */
package pause.state

import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.data.entities.Profile

data class PauseEditState(
    val profile: Profile? = null,
    val userSettings: UserSettings
) {
    companion object {
        private val DEFAULT = PauseEditState(
            profile = null,
            userSettings = UserSettings(),
        )
    }
}
