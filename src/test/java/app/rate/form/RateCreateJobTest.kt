package app.rate.form

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import com.quadedor.apps.timesheet.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Drawer "Rates" → add → rate form: a title and factor saved are listed on the rate list. */
@RunWith(RobolectricTestRunner::class)
class RateCreateJobTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    // The list's loading spinner never idles, so the clock is stepped by hand until a node matches
    // and the drawer and screen transitions have run out.
    private fun await(matcher: SemanticsMatcher) {
        repeat(100) {
            compose.mainClock.advanceTimeBy(500)
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
            if (compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()) return
        }
        throw AssertionError("${matcher.description} not shown")
    }

    @Test
    fun createdRateIsListed() {
        compose.onAllNodes(isRoot()).onFirst().performTouchInput { swipeRight() }
        compose.onNodeWithText("Rates").performClick()
        compose.mainClock.autoAdvance = false
        await(hasText("No rates"))
        compose.onAllNodesWithContentDescription("Add").onFirst().performClick()
        await(hasSetTextAction())
        // The form's text fields in order: title, factor, extra.
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("Night shift")
        fields[1].performTextClearance()
        fields[1].performTextInput("1.5")
        compose.onNodeWithContentDescription("Save").performClick()
        await(hasContentDescription("Rate") and hasText("Night shift") and hasText("x 1.50"))
        compose.onNodeWithText("No rates").assertDoesNotExist()
    }
}
