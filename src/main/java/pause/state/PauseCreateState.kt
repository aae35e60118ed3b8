/*
 * Immutable state for creating a pause, holding an optional profile and required user settings;
 * DEFAULT uses fresh UserSettings().
 */
package pause.state

import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.data.entities.Profile

data class PauseCreateState(
    val profile: Profile? = null,
    val userSettings: UserSettings
) {
    companion object {
        private val DEFAULT = PauseCreateState(
            profile = null,
            userSettings = UserSettings(),
        )
    }
}
