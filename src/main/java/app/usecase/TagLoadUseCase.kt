package app.usecase

import app.data.repository.TagRepository
import app.filters.TagParams
import app.sync2.SuspendProducer

class TagLoadUseCase(
    private val tagRepository: TagRepository,
) : SuspendProducer<TagParams, List<Tag2Details>>() {
    override suspend fun produce(params: TagParams) = loadTags(params)

    private suspend fun loadTags(tagParams: TagParams): List<Tag2Details> {
        // Only userId, tagIds and activatedTeams reach the repository.
        return tagRepository.findTags(tagParams.userId, tagParams.tagIds, tagParams.activatedTeams)
    }

}
