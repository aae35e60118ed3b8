package app.usecase2

import app.data.repository.TimerRepositoryImpl
import app.filters.TimerParams
import app.sync2.FlowUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn

class TimerUseCase(
    private val timerRepository: TimerRepositoryImpl
) : FlowUseCase<TimerParams, LiveTimerDto>() {
    /**
     * distinctUntilChanged drops consecutive equal timer states, so collectors see only changes,
     * as judged by LiveTimerDto equality.
     */
    override fun buildFlow(params: TimerParams): Flow<LiveTimerDto> =
        timerRepository.observeTimer(params).distinctUntilChanged().flowOn(Dispatchers.IO)
}
