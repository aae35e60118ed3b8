package app.projectform

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.data.repository.ProjectRepository
import com.quadedor.apps.timesheet.MainActivity
import com.quadedor.apps.timesheet.data.entities.Project
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.testing.RunningApp
import app.testing.EventHandlerRule

/** Work time entered by hand: the task form saves a task, and the task list shows it with its duration. */
@RunWith(RobolectricTestRunner::class)
class TaskEntryJobTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    private val events = EventHandlerRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(events).around(compose)

    @Test
    fun taskSavedThroughTheFormIsListed() {
        // The project goes in through the ProjectRepository of the running app's graph.
        runBlocking { RunningApp.fromGraph<ProjectRepository>("projectRepository").insertProject(Project(id = "p1", title = "Garden"), false) }

        events.navigate(compose, "tasks/create/?projectId=p1")
        compose.waitForIdle()
        // Start and end keep the form's defaults, an hour apart.
        compose.onNode(hasSetTextAction() and hasText("Description")).performTextInput("Weeding the beds")
        compose.onNodeWithContentDescription("Save").performClick()
        events.waitForRoute(compose, "timer")

        events.navigate(compose, "tasks")
        events.waitForRoute(compose, "tasks")
        compose.waitUntil(5000) {
            compose.onAllNodes(hasText("Weeding the beds") and hasText("01h 00m")).fetchSemanticsNodes().isNotEmpty()
        }
    }
}
