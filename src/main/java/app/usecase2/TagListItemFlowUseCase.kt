/*
 * Supplies paged tag list rows. A Pager built from the params' paging config pulls tags from the
 * repository, and each emitted page is mapped to list DTOs whose editable and selectable flags
 * depend on the tag's team member. The mapping runs in a hand-built Flow that forwards every page
 * through an inner collector. flowOn moves both the paging and the mapping onto the Default
 * dispatcher.
 */
package app.usecase2

import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.map
import app.data.repository.TagRepository
import app.filters.TagListParams
import app.mapper.TagListItemMapper
import app.model2.Tag2
import app.sync2.ScopedFlowUseCase
import com.quadedor.apps.timesheet.data.dtos.TagListItemDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn

class TagListItemFlowUseCase(private val tagRepository: TagRepository, private val tagWrapperMapper: TagListItemMapper) : ScopedFlowUseCase<TagListParams, PagingData<TagListItemDto>>() {

    override fun execute(params: TagListParams): Flow<PagingData<TagListItemDto>> {
        return buildTagWrapperFlow(params)
    }

    private fun buildTagWrapperFlow(params: TagListParams): Flow<PagingData<TagListItemDto>> {
        // pagingSourceFactory is a lambda so that the Pager can request a fresh paging source each
        // time the previous one is invalidated.
        return Pager(
                config = params.pagingConfig,
                pagingSourceFactory = { tagRepository.queryTags(params) }
        ).flow
                .wrap(tagWrapperMapper)
                .flowOn(Dispatchers.Default)
    }

    // Maps every emitted page of tags to list DTOs
    private fun Flow<PagingData<Tag2>>.wrap(mapper: TagListItemMapper): Flow<PagingData<TagListItemDto>> {
        // The returned flow is cold: each call to collect starts a new collection of the source
        // pager flow.
        return object : Flow<PagingData<TagListItemDto>> {
            override suspend fun collect(collector: FlowCollector<PagingData<TagListItemDto>>) {
                this@wrap.collect(TagWrapperCollector(collector, mapper))
            }
        }
    }

    /**
     * PagingData.map applies the transform to items as pages load, not to the whole data set at
     * once. Both flags always take the same value, so a member whose isManagerOrAdmin is false
     * gets false for both.
     */
    inner class TagWrapperCollector(private val collector: FlowCollector<PagingData<TagListItemDto>>, private val mapper: TagListItemMapper) : FlowCollector<PagingData<Tag2>> {
        override suspend fun emit(value: PagingData<Tag2>) {
            // Without a team member both permission flags default to true
            return collector.emit(value.map {
                mapper.map(it).copy(editable = it.teamMember?.isManagerOrAdmin
                        ?: true, selectable = it.teamMember?.isManagerOrAdmin ?: true)
            })
        }
    }

}
