package app.model

import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings

/** What the settings screen shows: the current user's settings. */
data class SettingsUiState(val userSettings: UserSettings)
