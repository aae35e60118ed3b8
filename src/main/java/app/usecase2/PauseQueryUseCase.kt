/*
 * Streams a PauseCounterDto for a pause list filter straight from the repository's observePauses
 * flow, with no mapping in between, and moves the upstream work onto the IO dispatcher.
 */
package app.usecase2

import app.data.repository.PauseRepository
import app.filters.PauseListParams
import app.sync2.ChannelFlowUseCase
import com.quadedor.apps.timesheet.data.dtos.PauseCounterDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class PauseQueryUseCase(
    private val pauseRepository: PauseRepository
) : ChannelFlowUseCase<PauseListParams, PauseCounterDto>() {
    override fun execute(params: PauseListParams): Flow<PauseCounterDto> {
        return pauseRepository.observePauses(params).flowOn(Dispatchers.IO)
    }
}
