package app.account

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import app.auth2.AuthRepository
import app.testing.EventHandlerRule
import app.testing.RunningApp
import app.testing.waitFor
import com.quadedor.apps.timesheet.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Signing in on the login screen: a wrong password is refused with the auth error, the right one reaches the profile request. */
@RunWith(RobolectricTestRunner::class)
class LoginJobTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    private val events = EventHandlerRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(events).around(compose)

    @Test
    fun wrongThenRightPassword() {
        val auth = RunningApp.fromGraph<AuthRepository>("authRepository")
        runBlocking { auth.signUpWithEmail("ann@example.org", "first-secret"); auth.signOut() }
        events.navigate(compose, "account/login")
        compose.waitForIdle()
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("ann@example.org")
        fields[1].performTextInput("wrong-secret")
        compose.onAllNodesWithText("Sign in").onFirst().performClick()
        compose.waitFor(hasText("The password is invalid."))

        fields[1].performTextClearance()
        fields[1].performTextInput("first-secret")
        compose.onAllNodesWithText("Sign in").onFirst().performClick()
        // The password is accepted; the profile request then finds no sync backend on this machine, so the
        // screen reports the error, stays open and signs the account out again.
        compose.waitFor(hasText("Error occurred"))
        events.waitForRoute(compose, "account/login")
        compose.waitUntil(5000) { !auth.isSignedIn() }
    }
}
