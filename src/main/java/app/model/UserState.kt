package app.model

import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.data.entities.Profile

/**
 * What the timer home knows of its user: the signed-in profile ([account], null when signed out) and the
 * user's settings (durations, formats, the stored app version).
 */
data class UserState(
    val account: Profile?,
    val userSettings: UserSettings,
)
