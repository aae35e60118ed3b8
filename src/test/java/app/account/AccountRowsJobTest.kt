package app.account

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import app.testing.waitFor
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
        compose.onAllNodes(isRoot()).onFirst().performTouchInput { swipeRight() }
        compose.onNodeWithText("Account").performScrollTo().performClick()
        compose.waitFor(hasText("Sign up") and hasClickAction())
        compose.onNode(hasText("Login") and hasClickAction()).assertExists()
    }
}
