/*
 * Builds the paged note list for the screen. Each collection creates a Pager over the repository's
 * paged notes, converts each loaded NoteDetailData through NoteListItemMapper, then replaces the
 * selectable, editable and clickable flags based on who owns the note. The mapping is applied
 * lazily as pages load, and everything upstream of the returned flow runs on the IO dispatcher.
 */
package app.usecase2

import app.model2.NoteDetailData
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.map
import app.data.repository.NoteRepository
import app.filters.NoteListParams
import app.mapper.NoteListItemMapper
import app.sync2.ScopedFlowUseCase
import com.quadedor.apps.timesheet.data.dtos.NoteListItemDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class NoteListUseCase(
    private val noteRepository: NoteRepository,
    private val noteWrapperMapper: NoteListItemMapper
) : ScopedFlowUseCase<NoteListParams, PagingData<NoteListItemDto>>() {

    override fun execute(params: NoteListParams): Flow<PagingData<NoteListItemDto>> =
        flow<PagingData<NoteListItemDto>> {
            // Paging calls this factory again whenever it needs a new source after invalidation,
            // so the repository must hand back a new PagingSource each time rather than a reused
            // one.
            Pager(config = params.pagingConfig) {
                noteRepository.pagedNotes(params)
            }.flow.collect { pagingData: PagingData<NoteDetailData> ->
                val mappedData = pagingData.map { wrapper ->
                    val dto = noteWrapperMapper.map(wrapper)
                    val ownerUserId = wrapper.note.user

                    // Set for entries of the current user and for entries without an owner
                    val readOnly = ownerUserId == params.userId || ownerUserId.isNullOrEmpty()
                    // The three flags always match: userId "u1" and owner "u1" yields true for
                    // all, owner "u2" yields false, and a missing or empty owner yields true.
                    val locked = readOnly
                    val hidden = ownerUserId == params.userId || ownerUserId.isNullOrEmpty()

                    dto.copy(
                        selectable = readOnly,
                        editable = locked,
                        clickable = hidden
                    )
                }
                emit(mappedData)
            }
        }.flowOn(Dispatchers.IO)
}
