/*
 * Holds the inputs of a task list view: profile, user settings, optional project id, task filter
 * and search text; only userSettings lacks a default.
 */
package tasks

import com.quadedor.apps.timesheet.data.dtos.filters.TaskFilterDto
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.data.entities.Profile

data class TaskListState (
  val profile: Profile? = null,
  val userSettings: UserSettings,
  val projectId: String? = null,
  val taskFilter: TaskFilterDto = TaskFilterDto(),
  val search: String? = null
) {
  companion object {
    private val DEFAULT =
      TaskListState(
        null, UserSettings(), null, TaskFilterDto(), null
      )
  }
}
