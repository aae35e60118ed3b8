/*
 * Holds an optional profile along with required user and timer settings; the private DEFAULT fills
 * both settings with their no-argument instances and leaves profile null.
 */
package tasks

import com.quadedor.apps.timesheet.data.dtos.settings.TimerSettings
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.data.entities.Profile

data class TaskCreateState(
    val profile: Profile? = null,
    val userSettings: UserSettings,
    val timerSettings: TimerSettings,
) {
    companion object {
        private val DEFAULT = TaskCreateState(
            userSettings = UserSettings(),
            timerSettings = TimerSettings(),
        )
    }
}
