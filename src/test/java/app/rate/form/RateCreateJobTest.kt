/*
 * Drives the running app through the rate form with the main clock stopped, stepping it by hand
 * until each screen shows its marker. The test types into the form's first two text fields and
 * saves. It then expects one list node that carries the new rate and no longer finds the
 * empty-list text.
 */
package app.rate.form

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.quadedor.apps.timesheet.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.testing.stepUntil
import app.testing.openDrawerEntry

/** Drawer "Rates" → add → rate form: a title and factor saved are listed on the rate list. */
@RunWith(RobolectricTestRunner::class)
class RateCreateJobTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()


    @Test
    fun createdRateIsListed() {
        compose.openDrawerEntry("Rates")
        // Stopped only after openDrawerEntry, since that helper's animated scroll needs the clock
        // running; from here every wait goes through stepUntil.
        compose.mainClock.autoAdvance = false
        compose.stepUntil(hasText("No rates"))
        compose.onAllNodesWithContentDescription("Add").onFirst().performClick()
        compose.stepUntil(hasSetTextAction())
        // The form's text fields in order: title, factor, extra.
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("Night shift")
        // Cleared first so the typed 1.5 replaces any value already in the factor field instead of
        // being appended to it.
        fields[1].performTextClearance()
        fields[1].performTextInput("1.5")
        compose.onNodeWithContentDescription("Save").performClick()
        // One node must match all three: content description Rate, the title, and the factor shown
        // to two decimals (1.5 becomes x 1.50).
        compose.stepUntil(hasContentDescription("Rate") and hasText("Night shift") and hasText("x 1.50"))
        compose.onNodeWithText("No rates").assertDoesNotExist()
    }
}
