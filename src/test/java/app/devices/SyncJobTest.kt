package app.devices

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.auth2.AuthRepository
import app.testing.RunningApp
import app.testing.SyncBackendRule
import com.quadedor.apps.timesheet.base.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sync for a signed-in user asks for the profile, whose licence the backend refuses, and stops at the licence gate. */
@RunWith(RobolectricTestRunner::class)
class SyncJobTest {
    @get:Rule
    val backend = SyncBackendRule()

    @Test
    fun stopsAtTheRefusedLicence() {
        val auth = RunningApp.fromGraph<AuthRepository>("authRepository")
        val sync = RunningApp.fromGraph<SyncCoordinator>("syncCoordinator")
        runBlocking(Dispatchers.IO) {
            assertTrue(auth.signUpWithEmail("ann@example.org", "first-secret") is Resource.Success)
            assertTrue(sync.performSync(ApplicationProvider.getApplicationContext<Context>(), false))
        }
        // Sign-up: profile and device; sync: the profile again, and no v1/sync call.
        assertEquals(listOf("GET /v1/profiles/me 200", "POST /v1/devices 200", "GET /v1/profiles/me 200"), backend.server.calls)
    }
}
