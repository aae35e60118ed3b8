/*
 * Saves the project list's status filter and sort order. doWork passes the DTO to
 * saveProjectFilter, which writes both strings to DataStore in one edit on the IO dispatcher.
 */
package app.usecase

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.core.AppCoroutineDispatchers
import app.prefs.UserPreferencesRepository
import app.sync2.SuspendTask
import com.quadedor.apps.timesheet.data.dtos.filters.ProjectFilterDto
import kotlinx.coroutines.withContext

class SaveProjectFilter(
    userPreferences: UserPreferencesRepository,
    dispatchers: AppCoroutineDispatchers
) : SuspendTask<ProjectFilterDto, Unit>() {
    private val preferences = userPreferences
    private val dispatchers = dispatchers

    override suspend fun doWork(params: ProjectFilterDto) {
        saveProjectFilter(params)
    }

    protected suspend fun saveProjectFilter(dto: ProjectFilterDto) {
        withContext(dispatchers.io) {
            val dataStore = preferences.preferences
            // Both values go in one atomic edit, so status and sort are never stored out of step.
            dataStore.edit { settings ->
                settings[stringPreferencesKey("pref_project_filter_status")] = dto.status
                settings[stringPreferencesKey("pref_project_filter_sort")] = dto.sort
            }
        }
    }
}
