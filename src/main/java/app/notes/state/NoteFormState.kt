/*
 * Backs a note form for one task and turns the form's values back into a Note. The defaults come
 * from an existing note or fall back to new-note values, and the result takes its task id from the
 * task. The field names in defaultFields must match the names toNote reads.
 */
package app.notes.state

import app.core.DateTimeHelper
import app.db.sql.IdGenerator
import com.quadedor.apps.timesheet.data.entities.Note
import com.quadedor.apps.timesheet.data.entities.Task
import form.FormField
import form.FormState
import form.ValidationError

/**
 * Note form state
 *
 */
data class NoteFormState(

    val task: Task,

    val note: Note?,

    override val fields: List<FormField> = defaultFields(note)

) : FormState(fields) {

    /**
     * Editing keeps the note's id and created time; a new note gets a generated id. The user comes
     * from the caller because no form field holds it.
     */
    fun toNote(user: String?) : Note {

        val now: Long = System.currentTimeMillis()
        val taskId = task.id
        val id = note?.id ?: IdGenerator.generateId()
        // Each value is looked up by field name, so renaming a field in defaultFields also means
        // changing it here.
        val dateTime = fieldValue<String>("dateTime")
        val text = fieldValue<String>("text")
        val fileUri = fieldValue<String>("fileUri")
        val fileName = fieldValue<String>("fileName")
        val created = note?.created ?: now

        // Every call stamps lastUpdate with the current time and sets dirty, whether the note is
        // new or edited.
        return Note(
            id = id,
            taskId = taskId,
            dateTime = dateTime,
            text = text,
            fileName = fileName,
            fileUri = fileUri,
            user = user,
            created = created,
            lastUpdate = now,
            dirty = true
        )

    }

    companion object {

        /**
         * For a new note, dateTime starts at the current date-time and the other fields start
         * empty. Only dateTime and text are built with a RequiredError attached.
         */
        private fun defaultFields(note: Note?) : List<FormField> {
            return listOf(

                FormField(
                    name = "dateTime",
                    data = note?.dateTime ?: DateTimeHelper.currentDateTime(),
                    errors = listOf(ValidationError.RequiredError())
                ),

                FormField(
                    name = "text",
                    data = note?.text ?: "",
                    errors = listOf(ValidationError.RequiredError())
                ),

                FormField(
                    name = "fileUri",
                    data = note?.fileUri ?: ""
                ),

                FormField(
                    name = "fileName",
                    data = note?.fileName ?: ""
                )

            )

        }

    }


}
