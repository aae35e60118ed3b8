/*
 * Drives the tag form of the running app with the main clock stopped after the drawer opens,
 * stepping it until each screen shows its marker text. After saving, a node described as Tag that
 * carries the typed name must be listed.
 */
package app.tags

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.quadedor.apps.timesheet.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.testing.stepUntil
import app.testing.openDrawerEntry

/** Drawer "Tags" → add → tag form: a name typed and saved is listed on the tag list. */
@RunWith(RobolectricTestRunner::class)
class TagCreateJobTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()


    @Test
    fun createdTagIsListed() {
        compose.openDrawerEntry("Tags")
        // Stopped only after openDrawerEntry; that helper's animated scroll would never finish on
        // a stopped clock.
        compose.mainClock.autoAdvance = false
        compose.stepUntil(hasText("Empty"))
        compose.onAllNodesWithContentDescription("Add").onFirst().performClick()
        compose.stepUntil(hasText("Hint tag name"))
        compose.onNodeWithText("Hint tag name").performTextInput("Overtime")
        compose.onNodeWithText("Save name").performClick()
        compose.stepUntil(hasContentDescription("Tag") and hasText("Overtime"))
        // The name field's hint no longer being found shows the form has closed after the save.
        compose.onNodeWithText("Hint tag name").assertDoesNotExist()
    }
}
