package app.account

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.testing.waitFor
import app.testing.openDrawerEntry
import com.quadedor.apps.timesheet.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Drawer, Account, signed out: the subscription card's rows show their text, "Sign up" and "Login". */
@RunWith(RobolectricTestRunner::class)
class AccountRowsJobTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun signUpAndLoginRowsShowTheirText() {
        // Account sits below the drawer's fold on the test screen.
        compose.openDrawerEntry("Account")
        compose.waitFor(hasText("Sign up") and hasClickAction())
        compose.onNode(hasText("Login") and hasClickAction()).assertExists()
    }
}
