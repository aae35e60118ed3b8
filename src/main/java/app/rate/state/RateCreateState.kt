/*
 * Immutable state holding an optional profile and required user settings; the private DEFAULT has
 * no profile and fresh settings.
 */
package app.rate.state

import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.data.entities.Profile

data class RateCreateState(
    val profile: Profile? = null,
    val userSettings: UserSettings,
) {

    companion object {

        private val DEFAULT = RateCreateState(
            userSettings = UserSettings(),
        )
    }
}
