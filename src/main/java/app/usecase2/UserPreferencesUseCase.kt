/*
 * Turns the user preferences repository into a stream of timer settings that follows whichever
 * preferences holder is current.
 */
package app.usecase2

import app.prefs.UserPreferencesRepository
import app.sync2.FlowUseCase
import com.quadedor.apps.timesheet.data.dtos.settings.TimerSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

class UserPreferencesUseCase(
    private val userPreferences: UserPreferencesRepository
) : FlowUseCase<Unit, TimerSettings>() {
    /**
     * transformLatest cancels collection of the previous holder's data when a new one arrives;
     * each value is converted to TimerSettings, and consecutive equal results are dropped.
     */
    override fun buildFlow(params: Unit): Flow<TimerSettings> =
        userPreferences.asStateFlow()
            .transformLatest { userPref ->
                emitAll(userPref.data.map { TimerPreferences.toTimerSettings(it) }.distinctUntilChanged())
            }.flowOn(Dispatchers.IO)
}
