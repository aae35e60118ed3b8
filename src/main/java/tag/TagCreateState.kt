/*
 * State for creating a tag: an optional profile plus user settings; Empty has no profile and
 * default UserSettings.
 */
package tag

import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.data.entities.Profile

data class TagCreateState(
        val profile: Profile? = null,
        val userSettings: UserSettings,
) {
    companion object {
        val Empty = TagCreateState(userSettings = UserSettings())
    }
}
