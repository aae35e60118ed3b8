/*
 * Follows the repository's state flow of DataStore instances and emits the current store's
 * preferences, converted to UserSettings, on Dispatchers.IO.
 */
package app.usecase2

import app.prefs.UserPreferencesRepository
import app.sync2.ChannelFlow
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

/** Observable DataStore-preferences flow mapped to [UserSettings]. */
class UserPreferencesUseCase2(
    private val userPreferences: UserPreferencesRepository,
) : ChannelFlow<Unit, UserSettings>() {

    /**
     * transformLatest cancels the previous emitAll when a new DataStore arrives, so a replaced
     * store stops feeding settings.
     */
    override fun transform(params: Unit): Flow<UserSettings> =
        userPreferences.asStateFlow()
            .transformLatest { dataStore ->
                emitAll(dataStore.data.map { prefs -> SettingsConverter.preferenceToSettings(prefs) })
            }
            .flowOn(Dispatchers.IO)
}
