/*
 * Four Robolectric tests seed projects and automations through repositories taken from the running
 * app's graph by name. Each test drives the automation list or editor and then reads the
 * repository back to check what was stored. Every test turns off the compose clock's auto-advance
 * and steps frames with stepUntil, so each click waits until its node has appeared. The geofence
 * save additionally polls the stored row with waitUntil, because the write is not awaited. The
 * graph names used here must match the app graph's entries.
 */
package app.automation

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.longClick
import app.data.repository.ProjectRepository
import app.filters.AutomationParams
import com.quadedor.apps.timesheet.MainActivity
import com.quadedor.apps.timesheet.NfcWriterActivity
import com.quadedor.apps.timesheet.data.entities.Automation
import com.quadedor.apps.timesheet.data.entities.Project
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import app.data.repository.AutomationRepository
import app.testing.stepUntil
import app.testing.stepClock
import app.testing.openDrawerEntry
import app.testing.RunningApp
import app.testing.EventHandlerRule
import app.destinations.AutomationsEditDestination
import org.junit.rules.RuleChain

/**
 * Drawer "Automation" → add → automation form: an NFC automation for a project, its tag writer opened with the
 * form's id, saved and listed; and a geofence's place confirmed on the map picker and saved.
 */
@RunWith(RobolectricTestRunner::class)
class AutomationCreateJobTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    private val events = EventHandlerRule()

    /**
     * The event rule is the outer one, so it wraps the activity's whole life.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(events).around(compose)


    @Test
    fun createdNfcAutomationIsListed() {
        // The project must exist before the form opens, because stepUntil("Garden") below waits
        // for it to appear in the form.
        runBlocking { RunningApp.fromGraph<ProjectRepository>("projectRepository").insertProject(Project(id = "p1", title = "Garden"), false) }

        compose.openDrawerEntry("Automation")
        // With auto-advance off, frames move only when stepUntil or stepClock steps them, so the
        // test decides when each frame runs.
        compose.mainClock.autoAdvance = false
        compose.stepUntil(hasText("Description automations empty"))
        compose.onAllNodesWithContentDescription("Add").onFirst().performClick()
        compose.stepUntil(hasText("Garden"))
        compose.onNodeWithText("Automation type location").performClick()
        compose.stepUntil(hasText("Automation type event"))
        // The event type is what the assertion below expects to be saved as TYPE_NFC.
        compose.onNodeWithText("Automation type event").performClick()
        compose.stepUntil(hasText("Automation settings"))
        // The tag writer opens with the id of the automation the form is about to save.
        compose.onNodeWithText("Automation settings").performClick()
        // nextStartedActivity takes the recorded intent, and building NfcWriterActivity from it
        // runs the writer as if it had been launched. The same intent's extra_automation_id later
        // fetches the saved row, which ties the writer's id to the stored automation.
        val writer = shadowOf(compose.activity.application).nextStartedActivity
        Robolectric.buildActivity(NfcWriterActivity::class.java, writer).setup()
        compose.onNodeWithContentDescription("Save").performClick()
        // The list row holds the type description and the project title; substring matching lets
        // other text share that node.
        compose.stepUntil(hasContentDescription("Automation type") and hasText("Garden", substring = true))

        val saved = runBlocking {
            RunningApp.fromGraph<AutomationRepository>("automationRepository").fetchAutomation(AutomationParams(writer.getStringExtra("extra_automation_id")!!, null, null))
        }!!
        assertEquals(Automation.TYPE_NFC, saved.automation.typeId)
        assertEquals("p1", saved.automation.projectId)
    }

    @Test
    fun geofenceConfirmedOnTheMapKeepsItsLongitude() {
        runBlocking {
            RunningApp.fromGraph<ProjectRepository>("projectRepository").insertProject(Project(id = "p1", title = "Garden"), false)
            RunningApp.fromGraph<AutomationRepository>("automationRepository")
                .insertAutomation(Automation(id = "a1", projectId = "p1", latitude = -33.8688, longitude = 151.2093, radius = 100f, created = 1_000L), false)
        }

        // The automation's editor, as its row in the list opens it; the map picker's row shows its map icon ("Link").
        compose.mainClock.autoAdvance = false
        // The route for a1 opens the editor directly, without going through the list.
        events.navigate(compose, AutomationsEditDestination.createRoute("a1").route)
        compose.stepUntil(hasContentDescription("Link"))
        compose.onNodeWithContentDescription("Link").performClick()
        compose.stepUntil(hasContentDescription("Confirm location"))
        compose.onNodeWithContentDescription("Confirm location").performClick()
        compose.onNodeWithContentDescription("Save").performClick()

        val repository = RunningApp.fromGraph<AutomationRepository>("automationRepository")
        fun saved() = runBlocking { repository.fetchAutomation(AutomationParams("a1", null, null)) }!!.automation
        // The seed leaves lastUpdate unset, and the test treats a positive value as the sign that
        // the editor's save has been stored; the wait allows up to 10 seconds.
        compose.waitUntil(10_000) { saved().lastUpdate > 0 }
        // Confirming without moving the map must return the seeded point; both coordinates are
        // compared within 1e-6 degrees.
        assertEquals(-33.8688, saved().latitude, 1e-6)
        assertEquals(151.2093, saved().longitude, 1e-6)
        // Saving an edit keeps the automation's creation time.
        assertEquals(1_000L, saved().created)
    }

    @Test
    fun geofencePickerShowsItsLabel() {
        runBlocking {
            RunningApp.fromGraph<ProjectRepository>("projectRepository").insertProject(Project(id = "p1", title = "Garden"), false)
            RunningApp.fromGraph<AutomationRepository>("automationRepository")
                .insertAutomation(Automation(id = "a1", projectId = "p1", latitude = 1.0, longitude = 2.0, radius = 100f), false)
        }

        compose.mainClock.autoAdvance = false
        events.navigate(compose, AutomationsEditDestination.createRoute("a1").route)
        compose.stepUntil(hasContentDescription("Link"))
        // Only the label is checked; waiting for the map icon first makes sure the editor has
        // loaded.
        compose.onNodeWithText("Pick geofence").assertIsDisplayed()
    }

    @Test
    fun selectedAutomationIsDeleted() {
        runBlocking {
            RunningApp.fromGraph<ProjectRepository>("projectRepository").insertProject(Project(id = "p1", title = "Garden"), false)
            RunningApp.fromGraph<AutomationRepository>("automationRepository")
                .insertAutomation(Automation(id = "a1", projectId = "p1", address = "Main street", radius = 100f), false)
        }

        compose.openDrawerEntry("Automation")
        compose.mainClock.autoAdvance = false
        compose.stepUntil(hasText("Garden"))
        // The screen's state may still arrive again as it opens, and each arrival clears the selection; a moment's wait.
        repeat(4) { compose.stepClock() }
        // Held, the row is selected; the selection's Delete asks first, and confirmed, the list is empty again.
        compose.onNodeWithText("Garden").performTouchInput { longClick() }
        compose.stepUntil(hasContentDescription("Selection delete"))
        compose.onNodeWithContentDescription("Selection delete").performClick()
        compose.stepUntil(hasText("Default confirm"))
        compose.onNodeWithText("Default confirm").performClick()
        compose.stepUntil(hasText("Description automations empty"))

        // Reading the repository shows that the delete reached storage and not only the list on
        // screen.
        assertNull(runBlocking { RunningApp.fromGraph<AutomationRepository>("automationRepository").fetchAutomation(AutomationParams("a1", null, null)) })
    }
}
