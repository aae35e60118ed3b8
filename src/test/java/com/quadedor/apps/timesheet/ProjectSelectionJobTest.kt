/*
 * Robolectric test of the project picker. It seeds one project through the app graph's repository,
 * launches ProjectSelectionActivity for a result, waits for the Compose list to show that project,
 * taps it and reads the activity's result. The project must be stored before the launch, or the
 * list has no row to wait for.
 */
package com.quadedor.apps.timesheet

import android.app.Activity
import android.app.Application
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.data.repository.ProjectRepository
import app.testing.RunningApp
import com.quadedor.apps.timesheet.data.entities.Project
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import projectselection.createIntent

/** The project picker the timer screen's project field starts: tapping a project answers with its id. */
@RunWith(RobolectricTestRunner::class)
class ProjectSelectionJobTest {
    /**
     * An empty rule launches no activity of its own; the ActivityScenario below starts one, and
     * the rule finds that activity's Compose content.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun tappingAProjectReturnsItsId() {
        runBlocking { RunningApp.fromGraph<ProjectRepository>("projectRepository").insertProject(Project(id = "p1", title = "Office"), false) }
        val app = ApplicationProvider.getApplicationContext<Application>()
        ActivityScenario.launchActivityForResult<ProjectSelectionActivity>(ProjectSelectionActivity.createIntent(app, null, null, false)).use { scenario ->
            compose.waitUntil(20_000) { compose.onAllNodes(hasText("Office")).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Office").performClick()
            // ActivityScenario's result waits for the activity to finish, which the tap must
            // trigger; otherwise this call times out.
            val result = scenario.result
            assertEquals(Activity.RESULT_OK, result.resultCode)
            assertEquals("p1", result.resultData.getStringExtra("extra_project_id"))
        }
    }
}
