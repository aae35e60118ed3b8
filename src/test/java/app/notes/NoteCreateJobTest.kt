package app.notes

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.data.repository.ProjectRepository
import app.data.repository.TaskRepository
import app.di.component.AppEventHandler
import app.di.component.AppGraph
import app.di.component.EventHandlerSingletons
import com.quadedor.apps.timesheet.MainActivity
import com.quadedor.apps.timesheet.data.entities.Project
import com.quadedor.apps.timesheet.data.entities.Task
import dagger.hilt.internal.GeneratedComponentManager
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A note added to a task from the task's Notes tab is listed there, dated today. */
@RunWith(RobolectricTestRunner::class)
class NoteCreateJobTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    private var handler: AppEventHandler? = null

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule { base, _ ->
        val original = EventHandlerSingletons.contentLambda
        EventHandlerSingletons.contentLambda = { h, e -> handler = h; original(h, e) }
        base
    }.around(compose)

    private fun <T> repository(name: String): T {
        val component = (compose.activity.application as GeneratedComponentManager<*>).generatedComponent()
        val graph = component.javaClass.getDeclaredField("graph").apply { isAccessible = true }.get(component) as AppGraph
        @Suppress("UNCHECKED_CAST")
        return (AppGraph::class.java.getDeclaredField("$name\$delegate").apply { isAccessible = true }.get(graph) as Lazy<*>).value as T
    }

    private fun waitForRoute(route: String) = compose.waitUntil(5000) {
        compose.waitForIdle()
        handler!!.navController.currentDestination?.route == route
    }

    @Test
    fun noteAddedToTaskIsListed() {
        runBlocking {
            repository<ProjectRepository>("projectRepository").insertProject(Project(id = "p1", title = "Garden"), false)
            repository<TaskRepository>("taskRepository").insertTask(Task(id = "t1", projectId = "p1",
                startDateTime = "2026-12-15T08:00:00Z", endDateTime = "2026-12-15T09:00:00Z", description = "Weeding"))
        }
        compose.runOnUiThread { handler!!.navController.navigate("tasks/show//t1") }
        compose.waitForIdle()
        compose.onNode(hasText("Notes") and isSelectable()).performClick()
        compose.onNodeWithContentDescription("Add").performClick()
        waitForRoute("notes/create//{taskId}")

        compose.onNode(hasSetTextAction()).performTextInput("Roses need water")
        compose.onNodeWithContentDescription("Save name").performClick()
        waitForRoute("tasks/show//{taskId}")
        // The new note's date defaults to now, so the list shows today's date beside the text.
        val today = LocalDate.now().format(DateTimeFormatter.ofPattern("MMM d", Locale.US))
        compose.waitUntil(5000) {
            compose.onAllNodes(hasText("Roses need water") and hasText(today, substring = true))
                .fetchSemanticsNodes().isNotEmpty()
        }
    }
}
