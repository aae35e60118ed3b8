/*
 * State for the tag list screen: profile, selected team, user settings, filter and optional search
 * text. Empty leaves each optional field at its default and builds a default UserSettings.
 */
package tag

import com.quadedor.apps.timesheet.data.dtos.filters.TagFilterDto
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.data.entities.Profile
import app.model2.TeamWrapper

data class TagListState(
        val profile: Profile? = null,
        val selectedTeam: TeamWrapper? = null,
        val userSettings: UserSettings,
        val filter: TagFilterDto = TagFilterDto(),
        val search: String? = null,
) {
    companion object {
        val Empty = TagListState(userSettings = UserSettings())
    }
}
