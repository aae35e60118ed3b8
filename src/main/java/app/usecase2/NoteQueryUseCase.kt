/*
 * Streams the repository's integer note count for a NoteListParams filter, the same parameter type
 * NoteListUseCase pages with, while repository work runs on the IO dispatcher.
 */
package app.usecase2

import app.data.repository.NoteRepository
import app.filters.NoteListParams
import app.sync2.ChannelFlowUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class NoteQueryUseCase(
    private val noteRepository: NoteRepository
) : ChannelFlowUseCase<NoteListParams, Int>() {
    override fun execute(params: NoteListParams): Flow<Int> {
        return noteRepository.observeNoteCount(params).flowOn(Dispatchers.IO)
    }
}
