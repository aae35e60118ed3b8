package settings

import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings

/** The settings the backup accounts screen shows (the stored Dropbox credentials among them). */
data class SettingsUiModel(val userSettings: UserSettings)
