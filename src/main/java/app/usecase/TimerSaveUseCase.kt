/*
 * Produces a timer DTO for the given timer parameters by calling loadTimerDto on the concrete
 * timer repository implementation and returning its result unchanged.
 */
package app.usecase

import app.data.repository.TimerRepositoryImpl
import app.filters.TimerParams
import app.sync2.SuspendProducer
import com.quadedor.apps.timesheet.data.dtos.timer.TimerDto

class TimerSaveUseCase(
    private val timerRepository: TimerRepositoryImpl,
) : SuspendProducer<TimerParams, TimerDto>() {
    override suspend fun produce(params: TimerParams) = saveTimer(params)

    private suspend fun saveTimer(timerParams: TimerParams): TimerDto {
        return timerRepository.loadTimerDto(timerParams)
    }
}
