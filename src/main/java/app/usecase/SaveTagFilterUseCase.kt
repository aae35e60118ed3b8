/*
 * Stores a tag filter's status in the user's preferences: doWork hands the DTO to saveTagFilter,
 * which switches to the IO dispatcher and writes the status under one fixed string key.
 */
package app.usecase

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.core.AppCoroutineDispatchers
import app.prefs.UserPreferencesRepository
import app.sync2.SuspendTask
import com.quadedor.apps.timesheet.data.dtos.filters.TagFilterDto
import kotlinx.coroutines.withContext

class SaveTagFilterUseCase(
    private val userPreferences: UserPreferencesRepository,
    private val dispatchers: AppCoroutineDispatchers
) : SuspendTask<TagFilterDto, Unit>() {

    override suspend fun doWork(params: TagFilterDto) {
        saveTagFilter(params)
    }

    private suspend fun saveTagFilter(params: TagFilterDto) {
        withContext(dispatchers.io) {
            // The edit block applies the change as one transaction, and a later save overwrites
            // the previously stored status.
            userPreferences.preferences.edit { prefs ->
                prefs[stringPreferencesKey("pref_tag_filter_status")] =
                    params.status
            }
        }
    }
}
