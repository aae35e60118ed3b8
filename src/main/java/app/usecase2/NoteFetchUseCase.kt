package app.usecase2

import app.model2.NoteDetailData
import app.data.repository.NoteRepository
import app.filters.NoteParams
import app.sync2.ChannelFlowUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class NoteFetchUseCase(
    private val noteRepository: NoteRepository
) : ChannelFlowUseCase<NoteParams, NoteDetailData?>() {

    /**
     * Passes the repository flow through unchanged and moves its upstream work onto the IO
     * dispatcher.
     */
    override fun execute(params: NoteParams): Flow<NoteDetailData?> =
        noteRepository.observeNotes(params).flowOn(Dispatchers.IO)
}
