/*
 * Shows the project list, set up from the launch intent extras, and forwards its events to the
 * base activity's handler.
 */
package com.quadedor.apps.timesheet

import androidx.compose.runtime.Composable
import com.quadedor.apps.timesheet.base.UiEvent
import app.di.component.AppEventHandler
import app.projects.ProjectListScreen

class ProjectSelectionActivity : ProjectSelectionActivityInjectBase() {
    /**
     * Missing extras give no selected project, no filter and search off. The active-projects-only
     * flag is passed as enableSearch, and the handler argument is ignored.
     */
    override fun createContent(): @Composable (AppEventHandler, (UiEvent) -> Unit) -> Unit = { _, event ->
        ProjectListScreen(
            selectedProjectId = intent.extras?.getString("extra_project_id", null),
            filter = intent.extras?.getString("extra_team_id", null),
            enableSearch = intent.extras?.getBoolean("extra_active_projects_only", false) ?: false,
            onEvent = event,
        )
    }

    companion object
}
