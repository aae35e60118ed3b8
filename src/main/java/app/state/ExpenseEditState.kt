/*
 * Immutable state for expense editing: an optional profile, null by default, and required user
 * settings.
 */
package app.state

import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.data.entities.Profile

data class ExpenseEditState(
    val profile: Profile? = null,
    val userSettings: UserSettings
) {
    companion object {
        private val DEFAULT = ExpenseEditState(userSettings = UserSettings())
    }
}
