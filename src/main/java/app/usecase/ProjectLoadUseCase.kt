/*
 * Loads a list of project details for the given list parameters by handing them straight to the
 * project repository, with no dispatcher switch or extra processing.
 */
package app.usecase

import app.data.repository.ProjectRepository
import app.filters.ProjectListParams
import app.model2.ProjectDetails
import app.sync2.SuspendProducer

class ProjectLoadUseCase(
    private val projectRepository: ProjectRepository
) : SuspendProducer<ProjectListParams, List<ProjectDetails>>() {
    override suspend fun produce(params: ProjectListParams) = loadProjects(params)

    private suspend fun loadProjects(projectParams: ProjectListParams): List<ProjectDetails> {
        return projectRepository.loadProjects(projectParams)
    }
}
