/*
 * Saves a timer state through SaveTimerStateAction into UserPreferencesRepository, then reads the
 * preference data back once and maps it with TimerPreferences.toTimerSettings. Each test gets its
 * own repository and action. The stopped test saves a running state first, so the cleared values
 * are seen against values that were actually written.
 */
package app.usecase

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.core.AppCoroutineDispatchers
import app.prefs.UserPreferencesRepository
import app.usecase2.TimerPreferences
import com.google.firebase.auth.FirebaseAuth
import com.quadedor.apps.timesheet.data.dtos.timer.TimerStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The timer state the timer use cases save, read back as the timer settings the app runs on. */
@RunWith(RobolectricTestRunner::class)
class TimerStateTest {
    /**
     * The same IO dispatcher fills all three roles of AppCoroutineDispatchers.
     */
    private val dispatchers = AppCoroutineDispatchers(Dispatchers.IO, Dispatchers.IO, Dispatchers.IO)
    private val preferences = UserPreferencesRepository(
        ApplicationProvider.getApplicationContext<Context>(), FirebaseAuth.getInstance(), dispatchers
    )
    private val saveTimer = SaveTimerStateAction(preferences, dispatchers)

    /**
     * Every save uses project-1 and a last sync of 1000; the settings come from the first value
     * the preference data emits after the save has returned.
     */
    private fun save(status: TimerStatus, taskId: String?, pauseId: String?) = runBlocking {
        saveTimer(SaveTimerStateAction.Params(status, "project-1", taskId, pauseId, 1_000L))
        TimerPreferences.toTimerSettings(preferences.preferences.data.first())
    }

    @Test
    fun aPausedTimerStaysRunningWithItsTaskAndBreak() {
        val settings = save(TimerStatus.Paused, "task-1", "pause-1")
        assertTrue(settings.timerRunning)
        assertTrue(settings.pauseRunning)
        assertEquals("task-1", settings.runningTaskId)
        assertEquals("pause-1", settings.runningPauseId)
        assertEquals("project-1", settings.defaultProject)
        assertEquals(1_000L, settings.lastSync)
    }

    @Test
    fun aStoppedTimerClearsRunningPausedAndIds() {
        save(TimerStatus.Running, "task-1", null)
        val settings = save(TimerStatus.Stopped, null, null)
        assertFalse(settings.timerRunning)
        assertFalse(settings.pauseRunning)
        // Cleared ids read back as empty strings, not null.
        assertEquals("", settings.runningTaskId)
        assertEquals("", settings.runningPauseId)
    }
}
