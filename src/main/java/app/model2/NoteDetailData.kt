package app.model2

import com.quadedor.apps.timesheet.data.entities.Note
import com.quadedor.apps.timesheet.data.entities.Task

/** A note row with its task. */
data class NoteDetailData(val note: Note, val task: Task?)
