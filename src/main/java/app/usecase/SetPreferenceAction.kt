/*
 * Writes a single key and value to user preferences on the IO dispatcher, accepting a key of any
 * value type.
 */
package app.usecase

import app.core.AppCoroutineDispatchers
import app.prefs.UserPreferencesRepository
import app.sync2.SuspendTask
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.withContext

/**
 * Generic Action to update a user preference.
 */
class SetPreferenceAction(
    private val userPreferences: UserPreferencesRepository,
    private val dispatchers: AppCoroutineDispatchers,
) : SuspendTask<SetPreferenceAction.Params, Unit>() {

    data class Params(
        val key: Preferences.Key<*>,
        val value: Any?
    )

    override suspend fun doWork(input: Params) {
        setPreference(input)
    }

    private suspend fun setPreference(params: Params) = withContext(dispatchers.io) {
        // The unchecked cast lets a key of any type reach savePreference. The caller therefore has
        // to pair the value with a key of a matching type.
        @Suppress("UNCHECKED_CAST")
        userPreferences.savePreference(params.key as Preferences.Key<Any?>, params.value)
    }
}
