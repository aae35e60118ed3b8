package app.timer2

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.Intent
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ApplicationProvider
import app.data.repository.ProjectRepository
import com.quadedor.apps.timesheet.MainActivity
import com.quadedor.apps.timesheet.data.TimesheetRoomDatabase
import com.quadedor.apps.timesheet.data.entities.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import app.testing.RunningApp

/**
 * Recording working time on the timer screen: pick a project, start, pause, resume, stop. The timer and pause
 * services the screen starts are run as the system would run them.
 */
@RunWith(RobolectricTestRunner::class)
class TimerJobTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()


    private fun waitForText(text: String) = runCatching {
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text, substring = true, ignoreCase = true).fetchSemanticsNodes().isNotEmpty() }
    }.onFailure { println(compose.onAllNodes(isRoot())[0].printToString(Int.MAX_VALUE)); throw it }

    /** Presses the button, then runs the timer or pause service it started. */
    @Suppress("UNCHECKED_CAST")
    private fun press(button: String) {
        shadowOf(app).clearStartedServices()
        compose.onNodeWithText(button, ignoreCase = true).performClick()
        val intent = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className?.contains(".service.timer.") == true }
        Robolectric.buildService(Class.forName(intent.component!!.className) as Class<Service>, intent).create().startCommand(0, 1)
    }

    @Test
    fun startPauseResumeStopSavesTheTaskWithItsPause() {
        runBlocking { RunningApp.fromGraph<ProjectRepository>("projectRepository").insertProject(Project(id = "p1", title = "Office"), false) }
        waitForText("Start")

        // The project field opens the project picker; it answers with the chosen project.
        compose.onNodeWithText("View calendar default project").performClick()
        val picker = shadowOf(compose.activity).nextStartedActivityForResult
        compose.runOnUiThread {
            shadowOf(compose.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra("extra_project_id", "p1"))
        }
        waitForText("Office")

        press("Start")
        waitForText("Timer started at")
        press("Pause")
        waitForText("Resume")
        press("Resume")
        waitForText("Pause")
        press("Stop")
        waitForText("Start")
        // The stop is written by the timer service in the background; the task is then finished, with its pause.
        val db = RunningApp.fromGraph<TimesheetRoomDatabase>("database")
        fun saved() = runBlocking(Dispatchers.IO) { db.getTaskDao().getAllTasks() to db.getPauseDao().getAllPauses() }
        compose.waitUntil(20_000) { saved().first.singleOrNull()?.endDateTime != null }
        val (tasks, pauses) = saved()
        val task = tasks.single()
        assertEquals("p1", task.projectId)
        assertNotNull(task.endDateTime)
        val pause = pauses.single()
        assertEquals(task.id, pause.taskId)
        assertNotNull(pause.endDateTime)
    }
}
