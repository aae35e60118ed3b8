package app.model2

import com.quadedor.apps.timesheet.data.entities.Pause
import com.quadedor.apps.timesheet.data.entities.Task

/** A pause (break) row with its task. */
data class PauseWrapper(val pause: Pause, val task: Task?)
