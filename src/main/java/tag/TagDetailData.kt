package tag

import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.data.entities.Profile

/** The signed-in profile and the user's settings that the tag show screen reads. */
data class TagDetailData(
        val profile: Profile? = null,
        val profileSettings: UserSettings,
)
