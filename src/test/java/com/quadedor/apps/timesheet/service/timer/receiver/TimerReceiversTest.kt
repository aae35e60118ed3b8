/*
 * Robolectric tests that the timer and pause broadcast receivers turn their intents into service
 * starts. Each test calls onReceive directly, with an intent from the receiver's own factory or
 * one built by hand with an action. It then takes the next started service recorded by the shadow
 * application and checks its class and extras.
 */
package com.quadedor.apps.timesheet.service.timer.receiver

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TimerReceiversTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun timerBroadcastStartsTheTimerServiceWithItsProjectAndStart() {
        TimerBroadcastReceiver().onReceive(app, TimerBroadcastReceiver.createTimerIntent(app, "p1", "2024-05-02T08:00:00"))

        // The shadow hands back the oldest recorded service start. If none was recorded it returns
        // null, and reading its component fails the test.
        val started = shadowOf(app).nextStartedService
        assertEquals("com.quadedor.apps.timesheet.service.timer.TimerService", started.component?.className)
        assertEquals("p1", started.getStringExtra("extra_project_id"))
        // The start time must reach the service unchanged, as the same string.
        assertEquals("2024-05-02T08:00:00", started.getStringExtra("extra_start_date_time"))
    }

    @Test
    fun automationBroadcastStartsTheTimerServiceAsAnAutomation() {
        TimerBroadcastReceiver().onReceive(app, TimerBroadcastReceiver.createAutomationIntent(app, true))

        val started = shadowOf(app).nextStartedService
        assertEquals("com.quadedor.apps.timesheet.service.timer.TimerService", started.component?.className)
        // The default of false means a missing extra fails the check just as a false one would.
        assertEquals(true, started.getBooleanExtra("extra_automation", false))
    }

    @Test
    fun pauseBroadcastStartsThePauseService() {
        TimerBroadcastReceiver().onReceive(app, TimerBroadcastReceiver.createPauseIntent(app))

        assertEquals("com.quadedor.apps.timesheet.service.timer.PauseService", shadowOf(app).nextStartedService.component?.className)
    }

    @Test
    fun autoPauseAlarmStartsThePauseServiceAsAnAutomaticPause() {
        // The intent is built by hand with the automatic-pause action, to which the receiver
        // answers by starting the pause service with the auto flag.
        PauseBroadcastReceiver().onReceive(
            app,
            Intent(app, PauseBroadcastReceiver::class.java).setAction("com.quadedor.apps.timesheet.PAUSE_AUTO"),
        )

        val started = shadowOf(app).nextStartedService
        assertEquals("com.quadedor.apps.timesheet.service.timer.PauseService", started.component?.className)
        assertEquals(true, started.getBooleanExtra("extra_auto_pause", false))
    }
}
