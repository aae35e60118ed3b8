/*
 * Seeds one project and one task through repositories taken from the running app's graph, then
 * walks the export screen by its visible texts and checks the share intent that Robolectric
 * records. The task runs from 01:00 to 03:00 today in the system zone, so it falls inside the
 * Today period and lasts two hours. The CSV is read back through the activity's content resolver
 * from the URI in the send intent, which covers the FileProvider path as well as the file's
 * content.
 */
package app.export

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.data.repository.ProjectRepository
import app.data.repository.TaskRepository
import com.quadedor.apps.timesheet.MainActivity
import com.quadedor.apps.timesheet.data.entities.Project
import com.quadedor.apps.timesheet.data.entities.Task
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.ZoneId
import app.testing.RunningApp
import app.testing.openDrawerEntry

/**
 * Export the timesheet as a user without a pro licence does: drawer, Export, period Today, format CSV, Export.
 * The file is handed to a share chooser through the FileProvider and holds today's task.
 */
@RunWith(RobolectricTestRunner::class)
class ExportJobTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun csvExportIsSharedAndHoldsTheTask() {
        val today = LocalDate.now()
        // Turns an hour of today in the system zone into an ISO instant string, the form the task
        // times are given in; hours 1 and 3 make a two-hour task.
        fun at(hour: Int) = today.atTime(hour, 0).atZone(ZoneId.systemDefault()).toInstant().toString()
        runBlocking {
            RunningApp.fromGraph<ProjectRepository>("projectRepository").insertProject(Project(id = "p1", title = "Garden"), false)
            RunningApp.fromGraph<TaskRepository>("taskRepository").insertTask(
                Task(id = "t1", projectId = "p1", description = "Weeding the beds", startDateTime = at(1), endDateTime = at(3)), emptyList())
        }

        compose.openDrawerEntry("Export")
        compose.waitForIdle()
        // No licence: the upgrade prompt shows, and the export still runs.
        compose.onNodeWithText("Upgrade title", substring = true).assertExists()
        // The period control shows All until clicked; clicking it opens the choices so that Today
        // can be picked, and "Format xls" opens the format list the same way.
        compose.onNodeWithText("All").performClick()
        compose.onNodeWithText("Today").performClick()
        compose.onNodeWithText("Format xls").performClick()
        compose.onNodeWithText("CSV").performClick()
        // Several nodes can read "Export title"; only clickable ones are kept and the first is
        // pressed.
        compose.onAllNodes(hasText("Export title") and hasClickAction()).onFirst().performClick()

        // The export finishes after the click returns, so the test polls up to 10 seconds for a
        // started activity before taking it.
        compose.waitUntil(10_000) { shadowOf(compose.activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/csv", send.type)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        val csv = compose.activity.contentResolver.openInputStream(uri)!!.bufferedReader().readText().lines()
        // csv[1] is the first row after the header and ends with the duration 02:00:00 twice, the
        // project title and the description; the whole file is the failure message.
        assertTrue(csv.joinToString("\n"), csv[1].endsWith(",02:00:00,02:00:00,Garden,Weeding the beds"))
    }
}
