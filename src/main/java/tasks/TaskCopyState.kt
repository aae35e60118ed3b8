/*
 * Holds an optional profile and team id together with user settings, which has no default value
 * and is private to this class.
 */
package tasks

import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.data.entities.Profile

data class TaskCopyState(
    val profile: Profile? = null,
    private val userSettings: UserSettings,
    val teamId: String? = null,
) {
    companion object {
        private val DEFAULT = TaskCopyState(
            userSettings = UserSettings(),
        )
    }
}
