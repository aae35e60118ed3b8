/*
 * Immutable state pairing an optional profile with required user settings; the private DEFAULT
 * uses no profile and fresh settings.
 */
package app.rate.state

import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.data.entities.Profile

data class RateEditState(
    val profile: Profile? = null,
    val userSettings: UserSettings,
) {

    companion object {

        private val DEFAULT = RateEditState(
            userSettings = UserSettings(),
        )
    }
}
