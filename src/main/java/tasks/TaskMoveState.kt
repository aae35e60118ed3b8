/*
 * Holds profile, user settings and an optional team id; only userSettings lacks a default.
 */
package tasks

import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.data.entities.Profile

data class TaskMoveState (
  val profile: Profile? = null,
  val userSettings: UserSettings,
  val teamId: String? = null
) {
  companion object {
    private val DEFAULT =
      TaskMoveState(
        null, UserSettings(), null
      )
  }
}
