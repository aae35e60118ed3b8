/*
 * Stores a project and an NFC automation pointing at it, builds an NDEF-discovered intent carrying
 * a message with one MIME record, and starts NfcActivity with it. The test then waits for a
 * service start, runs TimerService with that intent, and polls the timer repository until the
 * timer is Running, checking that it runs on the automation's project. Both waits loop without a
 * bound, so the 60-second timeout on the test is what ends them if nothing happens.
 */
package com.quadedor.apps.timesheet

import android.app.Application
import android.content.Intent
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import androidx.test.core.app.ApplicationProvider
import app.data.repository.ProjectRepository
import app.filters.TimerParams
import com.quadedor.apps.timesheet.data.dtos.timer.TimerStatus
import com.quadedor.apps.timesheet.data.entities.Automation
import com.quadedor.apps.timesheet.data.entities.Project
import com.quadedor.apps.timesheet.service.timer.TimerService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import app.data.repository.TimerRepositoryImpl
import app.data.repository.AutomationRepository
import app.testing.RunningApp

/** A scanned tag of an NFC automation: NfcActivity hands it to the timer service, which starts the automation's project. */
@RunWith(RobolectricTestRunner::class)
class NfcTagStartsTimerJobTest {
    @Test(timeout = 60_000)
    fun tagStartsTheTimerOnTheAutomationsProject() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val projects = RunningApp.fromGraph<ProjectRepository>("projectRepository")
        runBlocking {
            projects.insertProject(Project(id = "p1", title = "Garden"), false)
            RunningApp.fromGraph<AutomationRepository>("automationRepository").insertAutomation(Automation(id = "a1", projectId = "p1", typeId = Automation.TYPE_NFC), false)
        }

        // The record as NfcWriterActivity writes it: status byte (language code length), "en", the automation id.
        val payload = byteArrayOf(2) + "en".toByteArray() + "a1".toByteArray()
        // TNF_MIME_MEDIA with type timesheet/tag matches the intent type set below; the record id
        // is empty.
        val record = NdefRecord(NdefRecord.TNF_MIME_MEDIA, "timesheet/tag".toByteArray(), ByteArray(0), payload)
        // The extra holds an array of messages, the form in which NDEF messages arrive with
        // ACTION_NDEF_DISCOVERED.
        val tag = Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setType("timesheet/tag")
            .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, arrayOf(NdefMessage(arrayOf(record))))
        Robolectric.buildActivity(NfcActivity::class.java, tag).setup()

        // The service start NfcActivity's view model sends is run here, as the system would.
        var started: Intent? = null
        // Polls until any service start is recorded and takes the first one, without checking
        // which service it names.
        while (started == null) {
            ShadowLooper.idleMainLooper()
            started = shadowOf(app).nextStartedService
            Thread.sleep(20)
        }
        // startCommand(0, 1) passes flags 0 and start id 1.
        Robolectric.buildService(TimerService::class.java, started).create().startCommand(0, 1)
        val timers = RunningApp.fromGraph<TimerRepositoryImpl>("timerRepositoryImpl")
        // Both TimerParams values are null, as in the other timer lookups.
        var timer = runBlocking { timers.loadTimerDto(TimerParams(null, null)) }
        while (timer.status != TimerStatus.Running) {
            Thread.sleep(50)
            timer = runBlocking { timers.loadTimerDto(TimerParams(null, null)) }
        }
        // If taskWrapper or project is null, null is compared with p1 and the assertion fails.
        assertEquals("p1", timer.taskWrapper?.project?.id)
    }
}
