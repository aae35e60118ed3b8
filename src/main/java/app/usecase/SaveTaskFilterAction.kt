/*
 * Writes every field of a task filter into the user's preference store on the IO dispatcher,
 * replacing the period, the custom dates, the project and tag ID sets, the status and the type.
 * doWork is the entry point and hands the filter straight to saveFilter.
 */
package app.usecase

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import app.core.AppCoroutineDispatchers
import app.prefs.UserPreferencesRepository
import app.sync2.SuspendTask
import com.quadedor.apps.timesheet.data.dtos.filters.TaskFilterDto
import kotlinx.coroutines.withContext

class SaveTaskFilterAction(
    private val userPreferences: UserPreferencesRepository,
    private val dispatchers: AppCoroutineDispatchers,
) : SuspendTask<TaskFilterDto, Unit>() {

    override suspend fun doWork(input: TaskFilterDto) {
        saveFilter(input)
    }

    private suspend fun saveFilter(
        dto: TaskFilterDto,
    ) = withContext(dispatchers.io) {
        val prefs = userPreferences.preferences
        // All eight keys are set inside one DataStore edit block, which is applied atomically, so
        // readers never see half of an old filter mixed with half of a new one.
        prefs.edit { editor ->
            editor[stringPreferencesKey("pref_task_period")] = dto.period
            editor[stringPreferencesKey("pref_task_period_custom_start")] = dto.customStartDate
            editor[stringPreferencesKey("pref_task_period_custom_end")] = dto.customEndDate
            editor[stringPreferencesKey("pref_task_period_custom_date")] = dto.customDate

            editor[stringSetPreferencesKey("pref_task_filter_project_ids")] = dto.projectIds
            editor[stringSetPreferencesKey("pref_task_filter_tag_ids")] = dto.tagIds
            editor[stringPreferencesKey("pref_task_filter_status")] = dto.status
            editor[stringPreferencesKey("pref_task_filter_type")] = dto.type
        }
    }
}
