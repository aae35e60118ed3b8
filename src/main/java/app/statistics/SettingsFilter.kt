package app.statistics

import com.quadedor.apps.timesheet.data.dtos.filters.TaskFilterDto
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.data.entities.Profile

/**
 * What the statistics are computed for: the signed-in profile, its settings, the search text and
 * the task filter.
 */
data class SettingsFilter(
    val profile: Profile?,
    val userSettings: UserSettings,
    val query: String?,
    val taskFilter: TaskFilterDto?,
)
