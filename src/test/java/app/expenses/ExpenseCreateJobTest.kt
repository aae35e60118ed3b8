package app.expenses

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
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
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An expense added from the task's Expenses tab is listed there and counts in the task's and the statistics' totals. */
@RunWith(RobolectricTestRunner::class)
class ExpenseCreateJobTest {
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

    private fun waitForItem(value: String, label: String) = compose.waitUntil(5000) {
        compose.onAllNodes(hasText(value) and hasText(label)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun expenseAddedToTaskIsListedAndTotalled() {
        runBlocking {
            repository<ProjectRepository>("projectRepository").insertProject(Project(id = "p1", title = "Garden"), false)
            repository<TaskRepository>("taskRepository").insertTask(Task(id = "t1", projectId = "p1",
                startDateTime = "2026-12-15T08:00:00Z", endDateTime = "2026-12-15T09:00:00Z", description = "Weeding"))
        }
        compose.runOnUiThread { handler!!.navController.navigate("tasks/show//t1") }
        compose.waitForIdle()
        compose.onNode(hasText("Expenses") and isSelectable()).performClick()
        compose.onNodeWithContentDescription("Add").performClick()
        waitForRoute("expenses/create//{taskId}")

        // The amount field comes first, then the description.
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextClearance()
        fields[0].performTextInput("12.50")
        fields[1].performTextInput("Seeds")
        compose.onNodeWithContentDescription("Save action").performClick()
        waitForRoute("tasks/show//{taskId}")
        waitForItem("$ 12.50", "Seeds")

        // The task's details show the expense total, and the statistics count it as unpaid.
        compose.onNode(hasText("Details") and isSelectable()).performClick()
        waitForItem("$ 12.50", "Total")
        compose.runOnUiThread { handler!!.navController.navigate("statistics") }
        waitForItem("$ 12.50", "Unpaid")
    }
}
