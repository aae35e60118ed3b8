package app.testing

import android.app.Application
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.test.core.app.ApplicationProvider
import app.data.repository.ProjectRepository
import app.data.repository.TaskRepository
import app.di.component.AppEventHandler
import app.di.component.AppGraph
import app.di.component.EventHandlerSingletons
import com.quadedor.apps.timesheet.data.entities.Project
import com.quadedor.apps.timesheet.data.entities.Task
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.runBlocking
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.shadows.ShadowLooper

/** Test helpers for the job tests, which drive the running app (TimesheetApplication and MainActivity). */
object RunningApp {
    /** A member of the graph the running app was built with; most are private, as Dagger's would be. */
    @Suppress("UNCHECKED_CAST")
    fun <T> fromGraph(name: String): T {
        val component = ApplicationProvider.getApplicationContext<Application>().let { it as GeneratedComponentManager<*> }.generatedComponent()
        val graph = component.javaClass.getDeclaredField("graph").apply { isAccessible = true }.get(component)
        return (AppGraph::class.java.getDeclaredField("$name\$delegate").apply { isAccessible = true }.get(graph) as Lazy<*>).value as T
    }

    /** Puts in project p1 "Garden" and its task t1 (15 Dec 2026, 08:00-09:00) with [description], through the graph's repositories. */
    fun gardenTask(description: String) = runBlocking {
        fromGraph<ProjectRepository>("projectRepository").insertProject(Project(id = "p1", title = "Garden"), false)
        fromGraph<TaskRepository>("taskRepository").insertTask(Task(id = "t1", projectId = "p1",
            startDateTime = "2026-12-15T08:00:00Z", endDateTime = "2026-12-15T09:00:00Z", description = description))
    }
}

/** Keeps the AppEventHandler that MainActivity composes with, so a test can navigate as the screens do; outside the compose rule. */
class EventHandlerRule : TestRule {
    var handler: AppEventHandler? = null
        private set

    override fun apply(base: Statement, description: Description) = object : Statement() {
        override fun evaluate() {
            val original = EventHandlerSingletons.contentLambda
            EventHandlerSingletons.contentLambda = { h, e -> handler = h; original(h, e) }
            base.evaluate()
        }
    }

    fun navigate(compose: AndroidComposeTestRule<*, *>, route: String) = compose.runOnUiThread { handler!!.navController.navigate(route) }

    /** Waits until the nav graph shows [route] (its pattern, without the query). */
    fun waitForRoute(compose: AndroidComposeTestRule<*, *>, route: String) = compose.waitUntil(5000) {
        compose.waitForIdle()
        handler!!.navController.currentDestination?.route?.substringBefore('?') == route
    }
}

fun AndroidComposeTestRule<*, *>.waitFor(matcher: SemanticsMatcher) =
    waitUntil(20_000) { onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

/**
 * Opens the drawer with a swipe from the left edge, as on a phone, and picks an entry, scrolled to if it is below the
 * fold. Call it while mainClock.autoAdvance is on: performScrollTo's scroll is animated and it loops until the node
 * is in view, so on a stopped clock it never returns.
 */
fun AndroidComposeTestRule<*, *>.openDrawerEntry(name: String) {
    onAllNodes(isRoot()).onFirst().performTouchInput { swipeRight() }
    onNodeWithText(name).performScrollTo().performClick()
}

/**
 * Steps the clock by hand until a node matches, for screens whose loading spinner never lets it idle (call after
 * setting mainClock.autoAdvance to false).
 */
fun AndroidComposeTestRule<*, *>.stepUntil(matcher: SemanticsMatcher) {
    repeat(100) {
        stepClock()
        if (onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()) return
    }
    throw AssertionError("${matcher.description} not shown")
}

/** One step of a stopped clock: half a second on, the main looper run, a moment for work off the main thread. */
fun AndroidComposeTestRule<*, *>.stepClock() {
    mainClock.advanceTimeBy(500)
    ShadowLooper.idleMainLooper()
    Thread.sleep(20)
}
