package app.usecase

import app.data.repository.TimerRepositoryImpl
import app.filters.TimerParams
import app.sync2.SuspendProducer

class TimerSaveUseCase(
    private val timerRepository: TimerRepositoryImpl,
) : SuspendProducer<TimerParams, Timer2>() {
    override suspend fun produce(params: TimerParams) = saveTimer(params)

    /**
     * Returns whatever loadTimerDto yields for these params; no dispatcher switch happens here.
     */
    private suspend fun saveTimer(timerParams: TimerParams): Timer2 {
        return timerRepository.loadTimerDto(timerParams)
    }
}
