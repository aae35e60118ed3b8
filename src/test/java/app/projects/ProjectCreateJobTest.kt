package app.projects

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.quadedor.apps.timesheet.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.testing.waitFor
import app.testing.openDrawerEntry

/**
 * Create a project from the project list, as a user does: drawer, Projects, Create project, title and salary,
 * Save. The list then holds it; its page's Edit saves a new title; the timer screen offers it in place of the
 * "create a project" hint.
 */
@RunWith(RobolectricTestRunner::class)
class ProjectCreateJobTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()


    @Test
    fun createdProjectIsListedEditedAndOfferedByTheTimer() {
        compose.openDrawerEntry("Projects")
        compose.onNodeWithText("Create project").performClick()
        // The form's text fields in order: title, employer, description, office, colour, salary.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Acme Build")
        compose.onAllNodes(hasSetTextAction())[5].performTextReplacement("25")
        compose.onNodeWithText("Save").performClick()
        compose.waitFor(hasText("Acme Build") and !hasSetTextAction())

        // Its page, then Edit: the form holds the saved project; a new title is saved over it.
        compose.onNodeWithText("Acme Build").performClick()
        compose.waitFor(hasContentDescription("Edit project"))
        compose.onNodeWithText("$ 25.00").assertExists()
        // The salary row captions its break figure as the durations row does: "Break" twice.
        compose.onAllNodesWithText("Break").assertCountEquals(2)
        compose.onNodeWithContentDescription("Edit project").performClick()
        compose.waitFor(hasSetTextAction() and hasText("Acme Build"))
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("Acme Renovation")
        compose.onNodeWithText("Save").performClick()
        compose.waitFor(hasText("Acme Renovation") and !hasSetTextAction())

        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.openDrawerEntry("Timer")
        compose.waitFor(hasText("START"))
        compose.onNodeWithText("Acme Renovation").assertExists()
        compose.onNodeWithText("Create a project to start the timer").assertDoesNotExist()
    }
}
