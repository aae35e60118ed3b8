/*
 * Holds the optional profile and the required user settings for the note edit screen.
 */
package app.notes.state

import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.data.entities.Profile

/**
 * Note edit state
 *
 */
data class NoteEditState(

    val profile: Profile? = null,

    val userSettings: UserSettings

) {
    companion object {
        private val EMPTY = NoteEditState(userSettings = UserSettings())

    }
}
