package backupui

import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings

/** The settings the backup screen shows: folder, schedule and the connected accounts. */
data class BackupUiState(val userSettings: UserSettings)
