/*
 * Reports whether any local projects, rates or tags exist, returning true as soon as one
 * repository says so.
 */
package app.usecase

import app.data.repository.ProjectRepository
import app.data.repository.RateRepository
import app.data.repository.TagRepository
import app.sync2.SuspendProducer

class UnsyncedDataCheckUseCase(
    private val projectRepository: ProjectRepository,
    private val rateRepository: RateRepository,
    private val tagRepository: TagRepository,
) : SuspendProducer<Unit, Boolean>() {
    override suspend fun produce(params: Unit) = hasUnsyncedData()

    private suspend fun hasUnsyncedData(): Boolean {
        // || short-circuits, so if hasProjects is true, rates and tags are never queried.
        return projectRepository.hasProjects() ||
            rateRepository.hasRates() ||
            tagRepository.hasTags()
    }
}
