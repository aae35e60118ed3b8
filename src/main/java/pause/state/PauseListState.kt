/*
 * Immutable state for the pause list: optional profile, required user settings, and optional
 * taskId and search, both null by default; DEFAULT sets only settings.
 */
package pause.state

import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.data.entities.Profile

data class PauseListState(
    val profile: Profile? = null,
    val userSettings: UserSettings,
    val taskId: String? = null,
    val search: String? = null,
) {
    companion object {
        private val DEFAULT = PauseListState(
            profile = null,
            userSettings = UserSettings(),
        )
    }
}
