package app.tags

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import com.quadedor.apps.timesheet.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Drawer "Tags" → add → tag form: a name typed and saved is listed on the tag list. */
@RunWith(RobolectricTestRunner::class)
class TagCreateJobTest {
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
    fun createdTagIsListed() {
        compose.onAllNodes(isRoot()).onFirst().performTouchInput { swipeRight() }
        compose.onNodeWithText("Tags").performClick()
        compose.mainClock.autoAdvance = false
        await(hasText("Empty"))
        compose.onAllNodesWithContentDescription("Add").onFirst().performClick()
        await(hasText("Hint tag name"))
        compose.onNodeWithText("Hint tag name").performTextInput("Overtime")
        compose.onNodeWithText("Save name").performClick()
        await(hasContentDescription("Tag") and hasText("Overtime"))
        compose.onNodeWithText("Hint tag name").assertDoesNotExist()
    }
}
