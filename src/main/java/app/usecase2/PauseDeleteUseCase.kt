/*
 * Observes the repository's pause summary for the given PauseParams and forwards each nullable
 * PauseWrapper as is. No repository write happens here, and upstream work runs on the IO
 * dispatcher.
 */
package app.usecase2

import app.model2.PauseWrapper
import app.data.repository.PauseRepository
import app.filters.PauseParams
import app.sync2.ChannelFlowUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class PauseDeleteUseCase(
    private val pauseRepository: PauseRepository
) : ChannelFlowUseCase<PauseParams, PauseWrapper?>() {

    override fun execute(params: PauseParams): Flow<PauseWrapper?> =
        pauseRepository.observePauseSummary(params).flowOn(Dispatchers.IO)
}
