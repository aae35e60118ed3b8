/*
 * Loads tags for a user by passing the requested tag ids and the activated-teams flag to the tag
 * repository's findTags, returning its list unchanged.
 */
package app.usecase

import app.model2.Tag2
import app.data.repository.TagRepository
import app.filters.TagParams
import app.sync2.SuspendProducer

class TagLoadUseCase(
    private val tagRepository: TagRepository,
) : SuspendProducer<TagParams, List<Tag2>>() {
    override suspend fun produce(params: TagParams) = loadTags(params)

    private suspend fun loadTags(tagParams: TagParams): List<Tag2> {
        return tagRepository.findTags(tagParams.userId, tagParams.tagIds, tagParams.activatedTeams)
    }

}
