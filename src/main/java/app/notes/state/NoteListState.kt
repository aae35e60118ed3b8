/*
 * Holds note list state: the profile, the required user settings, and an optional task id and
 * search text, both null by default.
 */
package app.notes.state

import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.data.entities.Profile

/**
 * Note list state
 *
 */
data class NoteListState(
    val profile: Profile? = null,

    val userSettings: UserSettings,

    val taskId: String? = null,

    val search: String? = null


) {
    companion object {
        private val EMPTY = NoteListState(userSettings = UserSettings())
    }
}
