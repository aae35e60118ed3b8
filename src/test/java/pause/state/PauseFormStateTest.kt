/*
 * Unit tests of PauseFormState, built from a task that runs from 08:00 to 17:00 and a pause. They
 * check isValid, the error codes on the start field (fields[0]) and end field (fields[1]), and the
 * Pause that buildPause rebuilds from them.
 */
package pause.state

import com.quadedor.apps.timesheet.data.entities.Pause
import com.quadedor.apps.timesheet.data.entities.Task
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** A pause must lie inside its task, start before it ends, and is built back with the user's fields. */
class PauseFormStateTest {

    private val task = Task(
        id = "t1", projectId = "p1",
        startDateTime = "2024-03-01T08:00:00+00:00", endDateTime = "2024-03-01T17:00:00+00:00",
    )

    /**
     * The pause id and task id stay fixed, so only the two times vary between cases.
     */
    private fun form(start: String, end: String) =
        PauseFormState(task, Pause(id = "a1", taskId = "t1", startDateTime = start, endDateTime = end))

    @Test
    fun pauseInsideItsTaskIsValidAndBuildsThePause() {
        val form = form("2024-03-01T12:00:00+00:00", "2024-03-01T12:30:00+00:00")
        assertTrue(form.isValid())
        // buildPause stamps the given user id onto the pause it returns.
        val pause = form.buildPause("u1")
        assertEquals("a1", pause.id)
        assertEquals("2024-03-01T12:30:00+00:00", pause.endDateTime)
        assertEquals("u1", pause.user)
    }

    @Test
    fun pauseOutsideItsTaskOrEndingBeforeItStartsFails() {
        // A 07:00 start is before the task's 08:00 start, so the start field reports
        // AFTER_TASK_START.
        val early = form("2024-03-01T07:00:00+00:00", "2024-03-01T12:30:00+00:00")
        assertFalse(early.isValid())
        assertEquals("AFTER_TASK_START", early.fields[0].error)

        // An 18:00 end is past the task's 17:00 end, so the end field reports BEFORE_TASK_END.
        val late = form("2024-03-01T12:00:00+00:00", "2024-03-01T18:00:00+00:00")
        assertFalse(late.isValid())
        assertEquals("BEFORE_TASK_END", late.fields[1].error)

        // The times lie inside the task, but the start is after the end, so both fields fail the
        // date-order checks.
        val reversed = form("2024-03-01T13:00:00+00:00", "2024-03-01T12:00:00+00:00")
        assertFalse(reversed.isValid())
        assertEquals("MAX_DATE_VALUE", reversed.fields[0].error)
        assertEquals("MIN_DATE_VALUE", reversed.fields[1].error)
    }
}
