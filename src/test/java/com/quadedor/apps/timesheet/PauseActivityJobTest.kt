/*
 * Stores a project, starts the timer on it with TimerActivity and waits until that activity
 * finishes, then runs PauseActivity with a plain intent until it finishes too. The order matters
 * because the pause needs a running timer. Afterwards the timer must read Paused, and the database
 * must hold exactly one pause, tied to the running task and still open.
 */
package com.quadedor.apps.timesheet

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.data.repository.ProjectRepository
import app.data.repository.TimerRepositoryImpl
import app.filters.TimerParams
import app.testing.RunningApp
import com.quadedor.apps.timesheet.data.TimesheetRoomDatabase
import com.quadedor.apps.timesheet.data.dtos.timer.TimerStatus
import com.quadedor.apps.timesheet.data.entities.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The headless pause shortcut: with the timer running, it starts a pause on the running task and closes. */
@RunWith(RobolectricTestRunner::class)
class PauseActivityJobTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Builds and sets up the activity, then idles the main looper every 50 ms until it is
     * finishing; after 200 rounds, about ten seconds, it fails.
     */
    private fun runUntilFinished(activityClass: Class<out Activity>, intent: Intent) {
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        repeat(200) { if (activity.isFinishing) return; ShadowLooper.idleMainLooper(); Thread.sleep(50) }
        throw AssertionError("${activityClass.simpleName} did not finish")
    }

    @Test
    fun pausesTheRunningTimerAndCloses() {
        runBlocking { RunningApp.fromGraph<ProjectRepository>("projectRepository").insertProject(Project(id = "p1", title = "Office"), false) }
        // The project id extra makes the timer start on p1, inserted just above.
        runUntilFinished(TimerActivity::class.java, Intent(app, TimerActivity::class.java).putExtra("extra_project_id", "p1"))
        runUntilFinished(PauseActivity::class.java, Intent(app, PauseActivity::class.java))

        val timer = runBlocking { RunningApp.fromGraph<TimerRepositoryImpl>("timerRepositoryImpl").loadTimerDto(TimerParams(null, null)) }
        assertEquals(TimerStatus.Paused, timer.status)
        val db = RunningApp.fromGraph<TimesheetRoomDatabase>("database")
        // single fails if the shortcut stored no pause or more than one.
        val pause = runBlocking(Dispatchers.IO) { db.getPauseDao().getAllPauses() }.single()
        assertEquals(timer.taskWrapper?.task?.id, pause.taskId)
        // A null end shows that the pause is still running.
        assertNull(pause.endDateTime)
    }
}
