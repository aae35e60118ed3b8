package backup

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.testing.openDrawerEntry
import app.testing.stepUntil
import app.testing.waitFor
import com.dropbox.core.android.AuthActivity
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.quadedor.apps.timesheet.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The backup accounts screen (backup/authentication), reached as a user does: drawer, Backup, the Dropbox account
 * row (below the fold, so scrolled to while the clock still runs: performScrollTo waits on its animation). Dropbox connect
 * hands over to Dropbox's sign-in and Drive connect to Google's, each an activity that the manifest must declare
 * (checked, as newer Android versions do). Neither crashes, and the screen stays unlinked.
 */
@RunWith(RobolectricTestRunner::class)
class BackupAccountsJobTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun dropboxAndDriveConnectHandOverToTheirSignIn() {
        shadowOf(compose.activity.application).checkActivities(true)
        compose.openDrawerEntry("Backup")
        compose.waitFor(hasText("Dropbox account"))
        compose.onNodeWithText("Dropbox account").performScrollTo().performClick()
        compose.mainClock.autoAdvance = false
        compose.stepUntil(hasText("Dropbox connect"))
        compose.onNodeWithText("Dropbox connect").performClick()
        compose.stepUntil(hasText("Drive connect"))
        assertEquals(AuthActivity::class.java.name, shadowOf(compose.activity).nextStartedActivity.component?.className)
        compose.onNodeWithText("Drive connect").performClick()
        compose.stepUntil(hasText("Drive connect"))
        assertEquals(SignInHubActivity::class.java.name, shadowOf(compose.activity).nextStartedActivityForResult.intent.component?.className)
    }
}
