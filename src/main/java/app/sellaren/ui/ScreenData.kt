package app.sellaren.ui

import com.quadedor.apps.timesheet.data.dtos.settings.TimerSettings
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.data.entities.Profile

/** What the task screen loads before its task: the signed-in profile, the user's and the timer's settings. */
data class ScreenData(
    val profile: Profile?,
    val userSettings: UserSettings,
    val timerSettings: TimerSettings,
)
