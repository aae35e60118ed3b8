/*
 * Holds the optional profile and the required user settings for the note creation screen.
 */
package app.notes.state

import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.data.entities.Profile

/**
 * Note creation state
 *
 */
data class NoteCreateState(

    val profile: Profile? = null,
    val userSettings: UserSettings

) {
    companion object {
        private val EMPTY = NoteCreateState(userSettings = UserSettings())
    }
}
