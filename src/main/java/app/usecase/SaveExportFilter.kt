/*
 * Stores the export form's settings in DataStore preferences. doWork hands the DTO to
 * saveExportFilter, which on the IO dispatcher copies twelve of its fields into preferences in a
 * single edit.
 */
package app.usecase

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import app.core.AppCoroutineDispatchers
import app.prefs.UserPreferencesRepository
import app.sync2.SuspendTask
import com.quadedor.apps.timesheet.data.dtos.ExportFilterDto
import kotlinx.coroutines.withContext

class SaveExportFilter(
    userPreferences: UserPreferencesRepository,
    dispatchers: AppCoroutineDispatchers
) : SuspendTask<ExportFilterDto, Unit>() {
    private val preferences = userPreferences
    private val dispatchers = dispatchers

    override suspend fun doWork(params: ExportFilterDto) {
        saveExportFilter(params)
    }

    protected suspend fun saveExportFilter(dto: ExportFilterDto) {
        withContext(dispatchers.io) {
            val dataStore = preferences.preferences
            // All twelve keys are written in one atomic edit, so a failure leaves the previous
            // settings intact rather than a mix of old and new values.
            dataStore.edit { settings ->
                settings[stringSetPreferencesKey("pref_export_form_project_ids")] = dto.projectIds
                settings[stringPreferencesKey("pref_export_form_period")] = dto.period
                // The three custom date fields are written whatever period is chosen, so stale
                // custom dates stay stored alongside a non-custom period.
                settings[stringPreferencesKey("pref_export_form_period_custom_start")] = dto.customStartDate
                settings[stringPreferencesKey("pref_export_form_period_custom_end")] = dto.customEndDate
                settings[stringPreferencesKey("pref_export_form_period_custom_date")] = dto.customDate
                // Property and key names differ here and below: format goes to file_type, type to
                // task_type and status to filter. Code that reads these values must use the key
                // strings, not the DTO names.
                settings[stringPreferencesKey("pref_export_form_file_type")] = dto.format
                settings[stringPreferencesKey("pref_export_form_task_type")] = dto.type
                settings[stringPreferencesKey("pref_export_form_filter")] = dto.status
                settings[booleanPreferencesKey("pref_export_split")] = dto.splitByBreaks
                settings[booleanPreferencesKey("pref_export_date_time")] = dto.showDateAndTime
                settings[stringPreferencesKey("pref_export_separator")] = dto.separator
                settings[stringPreferencesKey("pref_export_file_name")] = dto.filename
            }
        }
    }
}
