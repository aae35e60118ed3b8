/*
 * Immutable state of an optional profile, selected team and search text, required user settings,
 * and a filter starting as a new RateFilterDto; the private DEFAULT supplies only settings.
 */
package app.rate.state

import app.model2.TeamWrapper
import com.quadedor.apps.timesheet.data.dtos.filters.RateFilterDto
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.data.entities.Profile

data class RateListState(
    val profile: Profile? = null,
    val selectedTeam: TeamWrapper? = null,
    val userSettings: UserSettings,
    val filter: RateFilterDto = RateFilterDto(),
    val search: String? = null,
) {

    companion object {

        private val DEFAULT = RateListState(
            userSettings = UserSettings(),
        )
    }
}
