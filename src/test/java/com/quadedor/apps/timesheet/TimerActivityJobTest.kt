/*
 * Robolectric test that TimerActivity, given a project id extra, starts a timer on that project
 * and finishes itself. It seeds the project, builds the activity through setup(), then pumps the
 * main looper until the activity is finishing. Afterwards it reads the task table and the timer
 * repository and checks that there is exactly one open task and that it backs a running timer.
 */
package com.quadedor.apps.timesheet

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.data.repository.ProjectRepository
import app.data.repository.TimerRepositoryImpl
import app.filters.TimerParams
import com.quadedor.apps.timesheet.data.dtos.timer.TimerStatus
import app.testing.RunningApp
import com.quadedor.apps.timesheet.data.TimesheetRoomDatabase
import com.quadedor.apps.timesheet.data.entities.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The headless timer shortcut: started with a project, it starts the timer on it and closes. */
@RunWith(RobolectricTestRunner::class)
class TimerActivityJobTest {
    @Test
    fun startsTheTimerOnTheChosenProjectAndCloses() {
        runBlocking { RunningApp.fromGraph<ProjectRepository>("projectRepository").insertProject(Project(id = "p1", title = "Office"), false) }
        val app = ApplicationProvider.getApplicationContext<Application>()
        val activity = Robolectric.buildActivity(TimerActivity::class.java, Intent(app, TimerActivity::class.java).putExtra("extra_project_id", "p1")).setup().get()
        val db = RunningApp.fromGraph<TimesheetRoomDatabase>("database")
        // DAO reads run on the IO dispatcher because Room refuses blocking queries on the main
        // thread, which is the test's thread.
        fun tasks() = runBlocking(Dispatchers.IO) { db.getTaskDao().getAllTasks() }
        // Polls up to 200 times at 50 ms, so about 10 seconds. Idling the main looper runs the
        // work the activity posted. return@repeat only skips the current round, so the rounds left
        // after finishing do nothing.
        repeat(200) { if (activity.isFinishing) return@repeat; ShadowLooper.idleMainLooper(); Thread.sleep(50) }
        assertTrue(activity.isFinishing)
        // single() throws on zero or several tasks, so this also checks that exactly one task was
        // created.
        val task = tasks().single()
        assertEquals("p1", task.projectId)
        // A null end time means the task is still open.
        assertNull(task.endDateTime)
        val timer = runBlocking { RunningApp.fromGraph<TimerRepositoryImpl>("timerRepositoryImpl").loadTimerDto(TimerParams(null, null)) }
        assertEquals(TimerStatus.Running, timer.status)
        // The running timer must point at the same task row that was just read.
        assertEquals(task.id, timer.taskWrapper?.task?.id)
    }
}
