package app.usecase2

import app.data.repository.TagRepository
import app.filters.TagParams
import app.sync2.ChannelFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class TagListUseCase(private val tagRepository: TagRepository) : ChannelFlow<TagParams, Any>() {

    override fun transform(params: TagParams): Flow<Any> {
        return buildTagListFlow(params)
    }

    private fun buildTagListFlow(params: TagParams): Flow<Any> {
        // Repository values pass through unchanged. flowOn moves the upstream query work onto
        // Dispatchers.Default.
        return tagRepository.observeTagUsage(params.tagId, params.userId, params.activatedTeams, params.hasManagerPermission)
                .flowOn(Dispatchers.Default)
    }

}
