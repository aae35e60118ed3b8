package com.quadedor.apps.timesheet

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.core.IntentHelper
import app.data.repository.ProjectRepository
import app.destinations.PausesEditDestination
import app.destinations.ProjectsShowDestination
import app.destinations.TasksEditDestination
import app.testing.EventHandlerRule
import app.testing.RunningApp
import com.quadedor.apps.timesheet.data.TimesheetRoomDatabase
import com.quadedor.apps.timesheet.data.entities.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The app's links from outside its screens: Stop opens the editor of the stopped task, Resume the editor of the
 * ended pause, and the widget's project the project page, each in MainActivity as the system starts it.
 */
@RunWith(RobolectricTestRunner::class)
class NavigationLinksJobTest {
    @get:Rule
    val events = EventHandlerRule()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val db get() = RunningApp.fromGraph<TimesheetRoomDatabase>("database")

    @Before
    fun project() = runBlocking {
        RunningApp.fromGraph<ProjectRepository>("projectRepository").insertProject(Project(id = "p1", title = "Office"), false)
    }

    private fun runUntilFinished(activityClass: Class<out Activity>, intent: Intent = Intent(app, activityClass)) {
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        repeat(200) { if (activity.isFinishing) return; ShadowLooper.idleMainLooper(); Thread.sleep(50) }
        throw AssertionError("${activityClass.simpleName} did not finish")
    }

    /**
     * Starts MainActivity with [link] as the system does (the nav host restarts a new-task link on a cleared task),
     * and checks that it shows the screen of [route] for [id].
     */
    private fun assertOpens(link: Intent, route: String, argument: String, id: String) {
        assertEquals(MainActivity::class.java.name, link.component?.className)
        Robolectric.buildActivity(MainActivity::class.java, link).setup()
        Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        ShadowLooper.idleMainLooper()
        val screen = events.handler!!.navController.currentBackStackEntry!!
        assertEquals(route, screen.destination.route)
        assertEquals(id, screen.arguments?.getString(argument))
    }

    @Test
    fun stopOpensTheEditorOfTheStoppedTask() {
        runUntilFinished(TimerActivity::class.java, Intent(app, TimerActivity::class.java).putExtra("extra_project_id", "p1"))
        runUntilFinished(TimerActivity::class.java)

        val task = runBlocking(Dispatchers.IO) { db.getTaskDao().getAllTasks() }.single()
        assertOpens(shadowOf(app).nextStartedActivity, TasksEditDestination.route, "taskId", task.id)
    }

    @Test
    fun resumeOpensTheEditorOfTheEndedPause() {
        runUntilFinished(TimerActivity::class.java, Intent(app, TimerActivity::class.java).putExtra("extra_project_id", "p1"))
        runUntilFinished(PauseActivity::class.java)
        runUntilFinished(PauseActivity::class.java)

        val pause = runBlocking(Dispatchers.IO) { db.getPauseDao().getAllPauses() }.single()
        assertOpens(shadowOf(app).nextStartedActivity, PausesEditDestination.route, "pauseId", pause.id)
    }

    @Test
    fun widgetProjectOpensTheProjectPage() {
        // The intent that the widget's project text (DalleLia) hands to the launcher.
        val link = IntentHelper.createProjectIntent(app, "p1", fromWidget = true, flags = Intent.FLAG_ACTIVITY_NEW_TASK)
        assertOpens(link, ProjectsShowDestination.route, "projectId", "p1")
    }
}
