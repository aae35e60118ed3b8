/*
 * Inserts a project and turns on automatic pauses of 15 minutes, starts the timer through
 * TimerActivity, then fires the auto-pause alarm twice. After the first firing the timer must be
 * Paused with one pause stored; after the second it must be Running again. Repositories and the
 * database come from the running app's graph, so the test reads the same data the app writes.
 */
package com.quadedor.apps.timesheet

import android.app.AlarmManager
import android.app.Application
import android.content.Intent
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.test.core.app.ApplicationProvider
import app.data.repository.ProjectRepository
import app.data.repository.TimerRepositoryImpl
import app.filters.TimerParams
import app.prefs.UserPreferencesRepository
import app.testing.RunningApp
import com.quadedor.apps.timesheet.data.TimesheetRoomDatabase
import com.quadedor.apps.timesheet.data.dtos.timer.TimerStatus
import com.quadedor.apps.timesheet.data.entities.Project
import com.quadedor.apps.timesheet.service.timer.PauseService
import com.quadedor.apps.timesheet.service.timer.receiver.PauseBroadcastReceiver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowLooper
import kotlin.math.abs

/**
 * Automatic pauses: with them set, the running timer's alarm starts an automatic pause, and that pause's own alarm
 * ends it after its length. The alarms are fired as the system fires them, and the pause service runs as it would.
 */
@RunWith(RobolectricTestRunner::class)
class AutoPauseJobTest {
    /**
     * Getters rather than stored fields, so each use reads the current application and its alarm
     * manager.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))

    /**
     * Loads the current timer with both TimerParams values null and keeps only its status.
     */
    private fun timerStatus() = runBlocking { RunningApp.fromGraph<TimerRepositoryImpl>("timerRepositoryImpl").loadTimerDto(TimerParams(null, null)) }.status

    /** Fires the app's pending auto-pause alarm and runs the pause service that its receiver starts, until it stops. */
    private fun fireAutoPauseAlarm(): ShadowAlarmManager.ScheduledAlarm {
        // single throws unless exactly one scheduled alarm's intent targets PauseBroadcastReceiver
        // at the moment of the call.
        val alarm = alarms.scheduledAlarms.single { shadowOf(it.operation).savedIntent.component?.className == PauseBroadcastReceiver::class.java.name }
        // Clearing earlier starts means the search below only sees services started by this
        // firing.
        shadowOf(app).clearStartedServices()
        alarms.fireAlarm(alarm)
        // Idling delivers the broadcast, and its receiver then starts the service.
        ShadowLooper.idleMainLooper()
        // generateSequence ends at the first null, so first throws NoSuchElementException if no
        // PauseService start was recorded.
        val intent = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == PauseService::class.java.name }
        val service = Robolectric.buildService(PauseService::class.java, intent).create().startCommand(0, 1).get()
        // Polls up to 100 times, 50 ms apart (about five seconds), for the service to stop itself;
        // the alarm is returned so its trigger time can be checked.
        repeat(100) { if (shadowOf(service).isStoppedBySelf) return alarm; Thread.sleep(50) }
        throw AssertionError("the pause service did not finish")
    }

    @Test
    fun autoPauseStartsByItsAlarmAndEndsAfterItsLength() {
        // Makes the shadow alarm manager report that exact alarms may be scheduled.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        runBlocking {
            RunningApp.fromGraph<ProjectRepository>("projectRepository").insertProject(Project(id = "p1", title = "Office"), false)
            val settings = RunningApp.fromGraph<UserPreferencesRepository>("userPreferencesRepository")
            settings.setPreference(booleanPreferencesKey("pref_timer_break_auto"), true)
            // The length is stored as a string of minutes; 15 gives the 15 × 60,000 ms checked at
            // the end.
            settings.setPreference(stringPreferencesKey("pref_timer_break_auto_duration"), "15")
        }
        val timer = Robolectric.buildActivity(TimerActivity::class.java, Intent(app, TimerActivity::class.java).putExtra("extra_project_id", "p1")).setup().get()
        // Idles the main looper every 50 ms while the activity is not finishing; once it is, the
        // remaining rounds pass without waiting.
        repeat(100) { if (!timer.isFinishing) { ShadowLooper.idleMainLooper(); Thread.sleep(50) } }

        fireAutoPauseAlarm()
        assertEquals(TimerStatus.Paused, timerStatus())
        val db = RunningApp.fromGraph<TimesheetRoomDatabase>("database")
        // single checks that the first firing stored exactly one pause.
        val started = runBlocking(Dispatchers.IO) { db.getPauseDao().getAllPauses() }.single()
        val end = fireAutoPauseAlarm()
        assertEquals(TimerStatus.Running, timerStatus())

        // The end alarm must fall within 5 s of the pause start plus 15 minutes, both in
        // milliseconds.
        assertTrue(abs(end.triggerAtMs - (started.start + 15 * 60_000)) < 5_000)
        val pause = runBlocking(Dispatchers.IO) { db.getPauseDao().getAllPauses() }.single()
        // Exactly 900,000 ms, so the stored pause length equals the configured 15 minutes.
        assertEquals(15 * 60_000L, pause.end - pause.start)
    }
}
