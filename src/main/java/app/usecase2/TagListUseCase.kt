/*
 * Observes the usage of one tag, identified together with user, team activation and manager
 * permission from the params. The repository's nullable tag stream passes through unchanged on the
 * Default dispatcher.
 */
package app.usecase2

import app.model2.Tag2
import app.data.repository.TagRepository
import app.filters.TagParams
import app.sync2.ChannelFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class TagListUseCase(private val tagRepository: TagRepository) : ChannelFlow<TagParams, Tag2?>() {

    override fun transform(params: TagParams): Flow<Tag2?> {
        return buildTagListFlow(params)
    }

    private fun buildTagListFlow(params: TagParams): Flow<Tag2?> {
        // Emissions may be null, so collectors must handle a missing tag.
        return tagRepository.observeTagUsage(params.tagId, params.userId, params.activatedTeams, params.hasManagerPermission)
                .flowOn(Dispatchers.Default)
    }

}
