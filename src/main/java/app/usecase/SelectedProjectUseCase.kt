/*
 * Resolves a single project to show as selected. It first tries the requested id, or a stored
 * default id when that is allowed. If that yields nothing usable, it takes the first project from
 * a one-item list query built on the saved project filter. Preferences are read with blocking
 * calls, and the filter flow is read once with first(), so each call works on a snapshot of the
 * current settings.
 */
package app.usecase

import app.data.repository.FilterPreferences
import app.data.repository.ProjectRepository
import app.filters.ProjectListParams
import app.filters.ProjectParams
import logging.Logger
import app.model2.ProjectDetails
import app.prefs.PreferenceValue
import app.prefs.UserPreferencesRepository
import app.sync2.SuspendProducer
import kotlinx.coroutines.flow.first

class SelectedProjectUseCase(
    private val projectRepository: ProjectRepository,
    private val userPreferences: UserPreferencesRepository,
    private val filterRepository: FilterPreferences,
) : SuspendProducer<SelectedProjectUseCase.SelectedProjectParams, ProjectDetails?>() {
    override suspend fun produce(params: SelectedProjectParams): ProjectDetails? {
        return loadSelectedProject(params)
    }

    private suspend fun loadSelectedProject(params: SelectedProjectParams): ProjectDetails? {
        var projectId = params.projectParams.projectId
        val teamId: String?

        Logger.log("ProjectSelection: Load Selected Project Params: $projectId")
        when {
            // Without an id, only the autofill preference together with loadDefault allows a
            // fallback; otherwise there is no selection.
            projectId.isEmpty() -> {
                // Example: autofill true and loadDefault true reads the stored default id, while
                // autofill false or loadDefault false returns null at once, without querying the
                // repository.
                val showProjectTab = userPreferences.readValueBlocking(PreferenceValue.APPEARANCE_AUTOFILL_PROJECT_SELECTION) as Boolean
                if (showProjectTab && params.loadDefault) {
                    projectId = userPreferences.readValueBlocking(PreferenceValue.PROJECT_DEFAULT) as String
                } else {
                    return null
                }
            }
        }
        teamId = params.projectParams.teamId
        val userId = params.projectParams.userId
        val activeTeams = params.projectParams.activatedTeams

        val projectDetails = projectRepository.listProjects(
            ProjectParams(
                projectId = projectId,
                teamId = teamId,
                userId = userId,
                activatedTeams = activeTeams
            )
        )

        // check if we need to load the next available projects
        if (projectDetails != null && (!params.projectParams.onlyActiveProject || projectDetails.project.isActive)) {
            return projectDetails
        }

        // This is reached when no project matched the id, or when onlyActiveProject is set and the
        // matched project is inactive. The saved filter's status is overridden so the fallback
        // keeps the same active-only rule.
        val projectFilter = filterRepository.projectFilters().first()
            .copy(status = if (params.projectParams.onlyActiveProject) "active" else "all")
        // limit = 1 asks only for the first project in the filter's order, which is returned if
        // present and otherwise gives null.
        val projectParams = ProjectListParams(
            teamId = teamId,
            userId = userId,
            limit = 1,
            filter = projectFilter,
            activatedTeams = activeTeams
        )
        val projects = projectRepository.loadProjects(projectParams)
        if (projects.isNotEmpty()) {
            return projects[0]
        }

        return null
    }

    data class SelectedProjectParams(
        val projectParams: ProjectParams,
        val loadDefault: Boolean = true
    )

}
