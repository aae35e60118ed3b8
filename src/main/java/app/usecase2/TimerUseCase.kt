package app.usecase2

import com.quadedor.apps.timesheet.data.dtos.timer.TimerDto
import app.data.repository.TimerRepositoryImpl
import app.filters.TimerParams
import app.sync2.FlowUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn

class TimerUseCase(
    private val timerRepository: TimerRepositoryImpl
) : FlowUseCase<TimerParams, TimerDto>() {
    /**
     * distinctUntilChanged drops consecutive equal timer states, so collectors see only changes,
     * as judged by TimerDto equality.
     */
    override fun buildFlow(params: TimerParams): Flow<TimerDto> =
        timerRepository.observeTimer(params).distinctUntilChanged().flowOn(Dispatchers.IO)
}
