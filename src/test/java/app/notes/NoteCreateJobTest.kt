/*
 * Opens task t1, seeded by RunningApp.gardenTask, switches to its Notes tab, adds a note through
 * the create form and waits for a list row that holds both the text and today's date.
 * EventHandlerRule wraps the activity rule in the RuleChain, and all navigation and route waits go
 * through it. The form has to show exactly one editable field, because onNode fails when several
 * nodes match.
 */
package app.notes

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.quadedor.apps.timesheet.MainActivity
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.testing.RunningApp
import app.testing.EventHandlerRule

/** A note added to a task from the task's Notes tab is listed there, dated today. */
@RunWith(RobolectricTestRunner::class)
class NoteCreateJobTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    private val events = EventHandlerRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(events).around(compose)


    @Test
    fun noteAddedToTaskIsListed() {
        RunningApp.gardenTask("Weeding")
        events.navigate(compose, "tasks/show//t1")
        compose.waitForIdle()
        compose.onNode(hasText("Notes") and isSelectable()).performClick()
        compose.onNodeWithContentDescription("Add").performClick()
        events.waitForRoute(compose, "notes/create//{taskId}")

        compose.onNode(hasSetTextAction()).performTextInput("Roses need water")
        compose.onNodeWithContentDescription("Save name").performClick()
        // Waiting for the show route confirms that the save returned to the task screen before the
        // list is checked.
        events.waitForRoute(compose, "tasks/show//{taskId}")
        // The new note's date defaults to now, so the list shows today's date beside the text.
        val today = LocalDate.now().format(DateTimeFormatter.ofPattern("MMM d", Locale.US))
        // The date is formatted as "MMM d" in US English, for example "Mar 10", and matched as
        // part of the row's text; the list has up to 5 seconds to refresh.
        compose.waitUntil(5000) {
            compose.onAllNodes(hasText("Roses need water") and hasText(today, substring = true))
                .fetchSemanticsNodes().isNotEmpty()
        }
    }
}
