/*
 * Immutable expense list state: optional profile, required user settings, and an optional task id
 * and search text.
 */
package app.state

import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.data.entities.Profile

data class ExpenseListState(
    val profile: Profile? = null,
    val userSettings: UserSettings,
    val taskId: String? = null,
    val search: String? = null
) {
    companion object {
        private val DEFAULT =
            ExpenseListState(userSettings = UserSettings())
    }
}
