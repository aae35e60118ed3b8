package app.teams

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.data.repository.TeamRepository
import com.quadedor.apps.timesheet.MainActivity
import com.quadedor.apps.timesheet.data.entities.Team
import com.quadedor.apps.timesheet.service.sync.SyncService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import app.auth2.AuthRepository
import app.testing.RunningApp
import app.testing.EventHandlerRule

/**
 * A signed-in user (the auth stand-in's account) creates a team: team list, Create team, name, Save. The team is
 * stored for the user as a change waiting for sync, and the sync service is started. The team list shows only
 * teams with a membership row, which the sync backend adds; nothing answers on this machine, so that part is not
 * followed here.
 */
@RunWith(RobolectricTestRunner::class)
class TeamCreateJobTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    private val events = EventHandlerRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(events).around(compose)

    @Test
    fun createdTeamWaitsForSyncUnderItsOwner() {
        val auth = RunningApp.fromGraph<AuthRepository>("authRepository")
        // The account exists once signed up; the profile the backend would add stays missing.
        runBlocking { auth.signUpWithEmail("ann@example.org", "secret-1") }
        val uid = auth.getCurrentUserId()!!

        events.navigate(compose, "teams")
        compose.waitForIdle()
        compose.onNodeWithContentDescription("Create team").performClick()
        compose.waitForIdle()
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Builders")
        compose.onNodeWithContentDescription("Save").performClick()
        events.waitForRoute(compose, "teams")

        val teams = RunningApp.fromGraph<TeamRepository>("teamRepository")
        @Suppress("UNCHECKED_CAST")
        val pending = runBlocking(Dispatchers.IO) { teams.getRecordsForUser(uid, 0, 10, 0) } as List<Team>
        assertEquals(listOf("Builders"), pending.map { it.name })
        assertEquals(SyncService::class.java.name, shadowOf(compose.activity.application).nextStartedService.component?.className)
    }
}
