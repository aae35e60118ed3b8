/*
 * Forwards the repository's tag search stream as a flow of nullable integers computed on the
 * Default dispatcher. The search is keyed by user, team activation, team, search text and status.
 */
package app.usecase2

import app.data.repository.TagRepository
import app.filters.TagListParams
import app.sync2.ChannelFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class TagSearchUseCase(private val tagRepository: TagRepository) : ChannelFlow<TagListParams, Int?>() {

    override fun transform(params: TagListParams): Flow<Int?> {
        return buildTagSearchFlow(params)
    }

    private fun buildTagSearchFlow(params: TagListParams): Flow<Int?> {
        // No mapping is applied, so every value, including null, reaches the collector exactly as
        // the repository emits it.
        return tagRepository.observeTags(params.userId, params.activatedTeams, params.teamId, params.search, params.status)
                .flowOn(Dispatchers.Default)
    }

}
