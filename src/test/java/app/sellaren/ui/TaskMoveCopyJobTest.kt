package app.sellaren.ui

import androidx.compose.ui.test.hasText
import android.app.Activity
import android.content.Intent
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.swipeUp
import app.data.repository.ProjectRepository
import com.quadedor.apps.timesheet.MainActivity
import com.quadedor.apps.timesheet.data.TimesheetRoomDatabase
import com.quadedor.apps.timesheet.data.entities.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.testing.RunningApp
import app.testing.EventHandlerRule
import app.testing.waitFor

/**
 * Tasks selected in the timer screen's task list go to another project through the move form (the task changes
 * project) or the copy form (the original stays, a copy is in the other project); deleted, or given a status, they
 * change in place.
 */
@RunWith(RobolectricTestRunner::class)
class TaskMoveCopyJobTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    private val events = EventHandlerRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(events).around(compose)

    private val db get() = RunningApp.fromGraph<TimesheetRoomDatabase>("database")

    /** Selects the task "Weeding" of project p1, picks [action] and answers the form's project picker with p2. */
    private fun sendTaskToOtherProject(action: String, route: String) {
        runBlocking { RunningApp.fromGraph<ProjectRepository>("projectRepository").insertProject(Project(id = "p2", title = "Kitchen"), false) }
        // Move and copy are among the selection actions of the timer screen's task list.
        selectWeeding()
        // The overflow menu is the last button beside the selection count.
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("Selected count", substring = true))).onLast().performClick()
        compose.waitForIdle()
        compose.waitFor(hasText(action))
        compose.onNodeWithText(action).performClick()
        events.waitForRoute(compose, route)
        // The same project picker as on the timer screen; it answers with the other project.
        compose.onNodeWithText("View calendar default project").performClick()
        val target = shadowOf(compose.activity).nextStartedActivityForResult
        compose.runOnUiThread {
            shadowOf(compose.activity).receiveResult(target.intent, Activity.RESULT_OK, Intent().putExtra("extra_project_id", "p2"))
        }
        compose.waitFor(hasText("Kitchen"))
        compose.onNodeWithContentDescription("Save").performClick()
        compose.waitForIdle()
    }

    @Test
    fun selectedTaskMovesToTheOtherProject() {
        sendTaskToOtherProject("Move", "tasks/move//{taskListParams}")
        compose.waitUntil(5000) { runBlocking(Dispatchers.IO) { db.getTaskDao().findTask("t1") }?.projectId == "p2" }
    }

    @Test
    fun selectedTaskIsCopiedToTheOtherProject() {
        sendTaskToOtherProject("Copy", "tasks/copy//{taskListParams}")
        compose.waitUntil(5000) {
            runBlocking(Dispatchers.IO) { db.getTaskDao().getAllTasks() }.map { it.projectId to it.description }.sortedBy { it.first } ==
                listOf("p1" to "Weeding", "p2" to "Weeding")
        }
    }

    /** Holds the task "Weeding" of project p1 in the timer screen's task list, which selects it. */
    private fun selectWeeding() {
        RunningApp.gardenTask("Weeding")
        // Opened afresh, the timer screen's task list lists the task.
        events.navigate(compose, "timer")
        events.waitForRoute(compose, "timer")
        compose.waitFor(hasText("Weeding"))
        // The list is in a bottom sheet, pulled up by its header before the task can be held.
        compose.onNodeWithContentDescription("Filter all").performTouchInput { swipeUp() }
        compose.waitForIdle()
        compose.onNodeWithText("Weeding").performTouchInput { longClick() }
        compose.waitForIdle()
    }

    @Test
    fun selectedTaskIsDeleted() {
        selectWeeding()
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("Selected count", substring = true))).onLast().performClick()
        compose.waitFor(hasText("Delete"))
        compose.onAllNodesWithText("Delete").onFirst().performClick()
        compose.waitFor(hasText("Default confirm"))
        compose.onNodeWithText("Default confirm").performClick()
        compose.waitUntil(5000) { runBlocking(Dispatchers.IO) { db.getTaskDao().getAllTasks() }.isEmpty() }
    }

    @Test
    fun selectedTaskIsMarkedBilled() {
        selectWeeding()
        compose.onNodeWithContentDescription("Status").performClick()
        compose.waitFor(hasText("Status billed"))
        compose.onNodeWithText("Status billed").performClick()
        compose.waitUntil(5000) { runBlocking(Dispatchers.IO) { db.getTaskDao().findTask("t1") }?.billed == true }
    }
}
