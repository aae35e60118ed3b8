package app.export2

import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.data.entities.Profile

/** Who exports (the signed-in profile, or none) and with which settings. */
data class ExportState(val profile: Profile?, val userSettings: UserSettings)

/** The settings the export fields screen shows. */
data class SettingsState(val settings: UserSettings)
