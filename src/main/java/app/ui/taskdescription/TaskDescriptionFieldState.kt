/*
 * Holds the optional profile and the user settings a task description field reads; the private
 * default pairs a fresh UserSettings() with no profile.
 */
package app.ui.taskdescription

import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.data.entities.Profile

data class TaskDescriptionFieldState(
    val profile: Profile? = null,
    val userSettings: UserSettings,
) {
    companion object {
        private val DEFAULT =
            TaskDescriptionFieldState(
                userSettings = UserSettings(),
            )
    }
}
