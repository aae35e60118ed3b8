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
import app.di.component.ResourceIds
import app.testing.EventHandlerRule
import app.testing.RunningApp
import app.testing.SyncBackendRule
import app.testing.waitFor
import com.quadedor.apps.timesheet.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Signing in from the account screen's login: a wrong password is refused with the auth error; the right one signs in,
 * and the account screen shows the profile from the sync backend's stand-in, on the basic plan (no subscription).
 */
@RunWith(RobolectricTestRunner::class)
class LoginJobTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    private val events = EventHandlerRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(SyncBackendRule()).around(events).around(compose)

    @Test
    fun wrongThenRightPassword() {
        val auth = RunningApp.fromGraph<AuthRepository>("authRepository")
        runBlocking { auth.signUpWithEmail("ann@example.org", "first-secret"); auth.signOut() }
        events.navigate(compose, "account")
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
        events.waitForRoute(compose, "account")
        compose.waitFor(hasText("ann@example.org") and !hasSetTextAction())
        compose.waitFor(hasText(compose.activity.getString(ResourceIds.logout)))
        // The basic plan's offer, which no subscribed profile shows.
        compose.waitFor(hasText(compose.activity.getString(ResourceIds.subscriptionDescription)))
    }
}
