package app.teams

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.data.repository.TeamRepository
import app.prefs.UserPreferencesRepository
import app.usecase.SaveDefaultTeam
import app.usecase2.TeamSelectionUseCase
import com.quadedor.apps.timesheet.data.TimesheetRoomDatabase
import com.quadedor.apps.timesheet.MainActivity
import com.quadedor.apps.timesheet.data.entities.Team
import com.quadedor.apps.timesheet.data.entities.TeamMember
import com.quadedor.apps.timesheet.service.sync.SyncService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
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

    @Test
    fun teamPickedAsDefaultStaysSelected() {
        val auth = RunningApp.fromGraph<AuthRepository>("authRepository")
        runBlocking { auth.signUpWithEmail("ann@example.org", "secret-1") }
        val uid = auth.getCurrentUserId()!!
        RunningApp.fromGraph<UserPreferencesRepository>("userPreferencesRepository").switchUser(uid)
        val db = RunningApp.fromGraph<TimesheetRoomDatabase>("database")
        runBlocking(Dispatchers.IO) {
            for (team in listOf(Team(id = "a", name = "Alpha", user = uid), Team(id = "b", name = "Beta", user = uid))) {
                db.getTeamDao().insert(team)
                db.getTeamMemberDao().insert(TeamMember(id = "m-${team.id}", teamId = team.id, permission = 3, user = uid))
            }
        }

        // The team picker of the project, tag and rate lists saves the chosen team's id; the lists then show that team.
        runBlocking { RunningApp.fromGraph<SaveDefaultTeam>("saveDefaultTeam")(SaveDefaultTeam.TeamParams("b")) }
        val selected = RunningApp.fromGraph<TeamSelectionUseCase>("teamSelectionUseCase")
        selected(Unit)
        assertEquals("Beta", runBlocking { withTimeout(5000) { selected.flow.first { it != null } } }?.team?.name)
    }
}
