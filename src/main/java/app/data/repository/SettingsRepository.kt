/*
 * Turns the user preference store into application settings, either as a one-off blocking read or
 * as a flow that follows changes. The preferences repository exposes its data store as a state
 * flow. Both paths read from whichever store that flow currently holds and map the preferences
 * through one shared conversion.
 */
package app.data.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.prefs.UserPreferencesRepository
import com.quadedor.apps.timesheet.data.dtos.settings.ApplicationSettings
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.runBlocking

class SettingsRepository(private val userPreferences: UserPreferencesRepository) {

    /**
     * Missing preferences or keys fall back to defaults: version and theme 0, language "default".
     */
    private fun Preferences?.toSettings() : ApplicationSettings {
        return ApplicationSettings(
            version =  this?.get(intPreferencesKey("version_dialog")) ?: 0,
            theme = this?.get(intPreferencesKey("pref_general_theme")) ?: 0,
            language = this?.get(stringPreferencesKey("pref_general_language")) ?: "default",
        )
    }

    // Blocks the calling thread until the current preferences have been read.
    fun loadSettings(): ApplicationSettings {
        return runBlocking {
            val dataStore = userPreferences.asStateFlow().first()
            // A null data store yields null preferences here, so the defaults are returned.
            return@runBlocking dataStore?.data?.first().toSettings()
        }
    }
    @OptIn(ExperimentalCoroutinesApi::class)
    fun observeSettings() : Flow<ApplicationSettings> {
        // When the state flow moves to another data store, transformLatest cancels collection of
        // the old store's data and follows the new one.
        return userPreferences.asStateFlow().transformLatest {  dataStore ->
            emitAll(dataStore.data.map { prefes -> prefes.toSettings()} )
        }
    }

}
