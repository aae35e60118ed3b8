/*
 * Checks NoteFormState.toNote without a device. For an existing note it keeps the id, the task and
 * the created value, takes the text from the form field and the user from the argument, and marks
 * the note dirty. For a new note it creates a non-empty id on the form's task.
 */
package app.notes.state

import com.quadedor.apps.timesheet.data.entities.Note
import com.quadedor.apps.timesheet.data.entities.Task
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** The note form builds the Note the note screens save. */
class NoteFormStateTest {
    private val task = Task(id = "t1", projectId = "p1", startDateTime = "2024-03-10T08:00:00")

    @Test
    fun anEditedNoteKeepsItsIdAndCreationAndTakesTheFormAndUser() {
        val note = Note(id = "n1", taskId = "t1", dateTime = "2024-03-10T09:00:00", text = "old", created = 42)
        val form = NoteFormState(task, note)
        form.fields().first { it.key == "text" }.updateValue("new")

        val saved = form.toNote("u1")

        assertEquals(listOf("n1", "t1", "new", "u1", 42L), listOf(saved.id, saved.taskId, saved.text, saved.user, saved.created))
        assertEquals(true, saved.dirty)
    }

    @Test
    fun aNewNoteGetsItsOwnIdOnTheFormsTask() {
        val saved = NoteFormState(task, null).toNote(null)

        assertEquals("t1", saved.taskId)
        assertFalse(saved.id.isEmpty())
    }
}
