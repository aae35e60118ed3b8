/*
 * Immutable state pairing an optional profile, null by default, with required user settings for
 * expense creation.
 */
package app.state

import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.data.entities.Profile

data class ExpenseCreateState(
    val profile: Profile? = null,
    val userSettings: UserSettings
) {
    companion object {
        private val DEFAULT = ExpenseCreateState(userSettings = UserSettings())
    }
}
