/*
 * Seeds a project paid 20, one task and one pause through the running app's repositories, then
 * opens Statistics from the drawer. Each total is checked on a node that carries both its label
 * and its value. All times are ISO strings derived from today at 08:00.
 */
package app.statistics

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import app.data.repository.PauseRepository
import app.data.repository.ProjectRepository
import app.data.repository.TaskRepository
import com.quadedor.apps.timesheet.MainActivity
import com.quadedor.apps.timesheet.data.entities.Pause
import com.quadedor.apps.timesheet.data.entities.Project
import com.quadedor.apps.timesheet.data.entities.Task
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.testing.waitFor
import app.testing.openDrawerEntry
import app.testing.RunningApp

/**
 * Drawer, Statistics: a finished task of 3 h with a 30 min pause on a project paid 20 an hour is totalled
 * as 3 h in all, 2 h 30 m net, 30 m of breaks and 50.00 earned; the project row shows the net time.
 */
@RunWith(RobolectricTestRunner::class)
class StatisticsJobTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()


    @Test
    fun totalsOfATaskWithAPause() {
        // Today at 08:00 local time, giving a task from 08:00 to 11:00 and a pause from 09:00 to
        // 09:30.
        val start = DateTime().withTimeAtStartOfDay().plusHours(8)
        // The pattern ends with the local offset, such as +01:00, so each stored string keeps its
        // time zone.
        fun iso(time: DateTime) = time.toString("yyyy-MM-dd'T'HH:mm:ssZZ")
        runBlocking {
            RunningApp.fromGraph<ProjectRepository>("projectRepository")
                .insertProject(Project(id = "p1", title = "Garden", salary = 20.0), false)
            RunningApp.fromGraph<TaskRepository>("taskRepository").insertTask(
                Task(id = "t1", projectId = "p1", startDateTime = iso(start), endDateTime = iso(start.plusHours(3))))
            RunningApp.fromGraph<PauseRepository>("pauseRepository").insertPause(
                Pause(id = "b1", taskId = "t1", startDateTime = iso(start.plusHours(1)), endDateTime = iso(start.plusMinutes(90))))
        }

        compose.openDrawerEntry("Statistics")
        // Waits on the project row showing the net time, so the summary values below are already
        // loaded when they are checked.
        compose.waitFor(hasText("Garden") and hasText("02h 30m"))
        compose.onNode(hasText("Duration total") and hasText("03h 00m")).assertExists()
        compose.onNode(hasText("Duration rel") and hasText("02h 30m")).assertExists()
        // The break total is the single pause, 09:00 to 09:30.
        compose.onNode(hasText("Duration break") and hasText("00h 30m")).assertExists()
        // Earnings follow net time: 2.5 h × 20 = 50.00, not the 3 h total, which would give 60.00.
        compose.onNode(hasText("Salary rel") and hasText("$ 50.00")).assertExists()
    }
}
