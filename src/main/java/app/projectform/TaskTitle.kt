package app.projectform

import com.quadedor.apps.timesheet.data.entities.Task

/** The subtitle that the pause and expense forms show for their task: its description, null before it loads. */
fun taskTitle(taskDetails: Task?): String? = taskDetails?.description
