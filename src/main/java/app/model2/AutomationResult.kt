package app.model2

import com.quadedor.apps.timesheet.data.entities.Automation
import com.quadedor.apps.timesheet.data.entities.Project

/** An automation row with the project it targets (null when the project row is missing). */
data class AutomationResult(val automation: Automation, val target: Project?)
