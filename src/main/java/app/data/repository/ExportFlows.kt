/*
 * Turns the stored export preferences into two reactive streams, one for the export filter and one
 * for the per-field export options. Both take the same path: the repository's state flow supplies
 * the current preference DataStore, flatMapLatest switches to that store's data flow, and each
 * Preferences snapshot is read key by key into a DTO, with a fixed fallback for every key that is
 * absent. Beyond the repository reference, no state is held here. The two flows read two keys in
 * common, so a change to the split or date-time setting re-emits both.
 */
package app.data.repository

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import app.prefs.UserPreferencesRepository
import com.quadedor.apps.timesheet.data.dtos.ExportFilterDto
import com.quadedor.apps.timesheet.data.dtos.ExportOptions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

/**
 * Holds only the preference repository. Each call to either getter builds a new cold flow, so
 * nothing is read until a collector subscribes, and each collector runs its own upstream
 * collection. When the repository swaps in another DataStore, flatMapLatest cancels the mapping of
 * the old store before it follows the new one.
 */
class ExportFlows(private val preferences: UserPreferencesRepository) {

    // Follows the latest preference store and maps its data to the stored export filter.
    fun getExportFilter(): Flow<ExportFilterDto> =
        preferences.asStateFlow().flatMapLatest { dataStore -> dataStore.data.map { prefs ->
            val projectIds = prefs[stringSetPreferencesKey("pref_export_form_project_ids")] ?: emptySet()
            // Keys are built by name on every snapshot, so each name and value type here must
            // match the ones used where the value is written; a misspelled name simply yields the
            // fallback.
            val weekStart = prefs[intPreferencesKey("pref_general_weekstart")] ?: 1
            // The period is kept as a string, not an int. It falls back to "0" and is passed on
            // without parsing.
            val period = prefs[stringPreferencesKey("pref_export_form_period")] ?: "0"
            // The custom start, end and single-date values stay raw strings. They become empty
            // when unset, and no date parsing or range check happens here.
            val periodCustomStart = prefs[stringPreferencesKey("pref_export_form_period_custom_start")] ?: ""
            val periodCustomEnd = prefs[stringPreferencesKey("pref_export_form_period_custom_end")] ?: ""
            val periodCustomDate = prefs[stringPreferencesKey("pref_export_form_period_custom_date")] ?: ""
            // Here the names change on their way into the DTO: file type becomes format, task type
            // becomes type, and the filter key becomes status.
            val fileType = prefs[stringPreferencesKey("pref_export_form_file_type")] ?: "xls"
            val taskType = prefs[stringPreferencesKey("pref_export_form_task_type")] ?: "all"
            val filter = prefs[stringPreferencesKey("pref_export_form_filter")] ?: "all"
            // This key is also read by getExportOptions as splitTasks, and the date-time key below
            // is read there as showDateTime, so renaming either key affects both DTOs.
            val split = prefs[booleanPreferencesKey("pref_export_split")] ?: false
            val dateTime = prefs[booleanPreferencesKey("pref_export_date_time")] ?: false
            // The separator defaults to a comma. It is passed through without a length check, so a
            // longer stored string reaches the DTO unchanged.
            val separator = prefs[stringPreferencesKey("pref_export_separator")] ?: ","
            // The filename option is an int that falls back to 0. It is handed over as is, so any
            // meaning of its values lies with the consumer of ExportFilterDto.
            val fileNameOption = prefs[intPreferencesKey("pref_export_file_name_option")] ?: 0
            val fileName = prefs[stringPreferencesKey("pref_export_file_name")] ?: "timesheet"
            // The stored path key feeds the DTO's folder field.
            val pathSd = prefs[stringPreferencesKey("pref_export_path_sd")] ?: ""

            // A new DTO is built for every emitted snapshot. Because nothing filters out
            // duplicates, a change to any unrelated key in the same store also re-emits an equal
            // filter.
            ExportFilterDto(
                projectIds = projectIds,
                weekStart = weekStart,
                period = period,
                customStartDate = periodCustomStart,
                customEndDate = periodCustomEnd,
                customDate = periodCustomDate,
                format = fileType,
                type = taskType,
                status = filter,
                splitByBreaks = split,
                showDateAndTime = dateTime,
                separator = separator,
                filenameOption = fileNameOption,
                filename = fileName,
                folder = pathSd
            )
        }  }

    // Follows the latest preference store and maps its data to the stored export field options.
    fun getExportOptions(): Flow<ExportOptions> =
        preferences.asStateFlow().flatMapLatest { dataStore -> dataStore.data.map { prefs ->
            val fieldNumber = prefs[booleanPreferencesKey("pref_export_field_number")] ?: false
            // Eight field flags default to shown when no value is stored: date, start time, end
            // time, duration, relative duration, task description, project name and sum. Every
            // other flag in this block defaults to hidden.
            val fieldDate = prefs[booleanPreferencesKey("pref_export_field_date")] ?: true
            val fieldStartTime = prefs[booleanPreferencesKey("pref_export_field_start_time")] ?: true
            val fieldEndTime = prefs[booleanPreferencesKey("pref_export_field_end_time")] ?: true
            val fieldDuration = prefs[booleanPreferencesKey("pref_export_field_duration")] ?: true
            val fieldDurationRel = prefs[booleanPreferencesKey("pref_export_field_duration_rel")] ?: true
            val fieldSalary = prefs[booleanPreferencesKey("pref_export_field_salary")] ?: false
            val fieldSalaryRel = prefs[booleanPreferencesKey("pref_export_field_salary_rel")] ?: false
            val fieldTaskDescription = prefs[booleanPreferencesKey("pref_export_field_task_description")] ?: true
            val fieldLocation = prefs[booleanPreferencesKey("pref_export_field_location")] ?: false
            val fieldFeeling = prefs[booleanPreferencesKey("pref_export_field_feeling")] ?: false
            val fieldBillable = prefs[booleanPreferencesKey("pref_export_field_billable")] ?: false
            val fieldBilled = prefs[booleanPreferencesKey("pref_export_field_billed")] ?: false
            val fieldPaid = prefs[booleanPreferencesKey("pref_export_field_paid")] ?: false
            val fieldType = prefs[booleanPreferencesKey("pref_export_field_type")] ?: false
            // The mileage keys map to showOrigin, showDestination and showDistance, and the call
            // key further down maps to showPhone. Search by these DTO names when tracing a column
            // back to its key.
            val fieldMileageOrigin = prefs[booleanPreferencesKey("pref_export_field_mileage_origin")] ?: false
            val fieldMileageDestination = prefs[booleanPreferencesKey("pref_export_field_mileage_destination")] ?: false
            val fieldMileageDistance = prefs[booleanPreferencesKey("pref_export_field_mileage_distance")] ?: false
            val fieldCall = prefs[booleanPreferencesKey("pref_export_field_call")] ?: false
            val fieldProjectName = prefs[booleanPreferencesKey("pref_export_field_project_name")] ?: true
            val fieldProjectEmployer = prefs[booleanPreferencesKey("pref_export_field_project_employer")] ?: false
            val fieldProjectDescription = prefs[booleanPreferencesKey("pref_export_field_project_description")] ?: false
            val fieldProjectSalary = prefs[booleanPreferencesKey("pref_export_field_project_salary")] ?: false
            val fieldBreaks = prefs[booleanPreferencesKey("pref_export_field_breaks")] ?: false
            val fieldExpenses = prefs[booleanPreferencesKey("pref_export_field_expenses")] ?: false
            val fieldExpensesDesc = prefs[booleanPreferencesKey("pref_export_field_expenses_desc")] ?: false
            val fieldTags = prefs[booleanPreferencesKey("pref_export_field_tags")] ?: false
            val fieldNotes = prefs[booleanPreferencesKey("pref_export_field_notes")] ?: false
            val fieldImages = prefs[booleanPreferencesKey("pref_export_field_images")] ?: false
            val fieldRateTitle = prefs[booleanPreferencesKey("pref_export_field_rate_title")] ?: false
            val fieldRateFactor = prefs[booleanPreferencesKey("pref_export_field_rate_factor")] ?: false
            val fieldRateExtra = prefs[booleanPreferencesKey("pref_export_field_rate_extra")] ?: false
            val fieldRateEnabled = prefs[booleanPreferencesKey("pref_export_field_rate_enabled")] ?: false
            val fieldSum = prefs[booleanPreferencesKey("pref_export_field_sum")] ?: true
            // This is the same key that getExportFilter reads for showDateAndTime, so both DTOs
            // always carry the same value from one snapshot.
            val dateTime = prefs[booleanPreferencesKey("pref_export_date_time")] ?: false
            val fieldTaskId = prefs[booleanPreferencesKey("pref_export_field_task_id")] ?: false
            val fieldProjectId = prefs[booleanPreferencesKey("pref_export_field_project_id")] ?: false
            // The shared split key becomes splitTasks here, while the filter DTO names it
            // splitByBreaks.
            val split = prefs[booleanPreferencesKey("pref_export_split")] ?: false
            // The date, time and duration formats are pattern strings, passed through without any
            // check. Each fallback applies only when its key is absent, not when a stored pattern
            // is invalid.
            val formatDate = prefs[stringPreferencesKey("pref_export_format_date")] ?: "M/d/yy"
            val formatTime = prefs[stringPreferencesKey("pref_export_format_time")] ?: "h:mm a"
            val formatDuration = prefs[stringPreferencesKey("pref_export_format_duration")] ?: "hh:mm:ss"

            // The options object is rebuilt from the whole snapshot on every emission, just like
            // the filter. A change to any key in the store produces a new, possibly equal,
            // ExportOptions.
            ExportOptions(
                showNumber = fieldNumber,
                showDate = fieldDate,
                showStartTime = fieldStartTime,
                showEndTime = fieldEndTime,
                showDuration = fieldDuration,
                showDurationRel = fieldDurationRel,
                showSalary = fieldSalary,
                showSalaryRel = fieldSalaryRel,
                showTaskDescription = fieldTaskDescription,
                showLocation = fieldLocation,
                showFeeling = fieldFeeling,
                showBillable = fieldBillable,
                showBilled = fieldBilled,
                showPaid = fieldPaid,
                showType = fieldType,
                showOrigin = fieldMileageOrigin,
                showDestination = fieldMileageDestination,
                showDistance = fieldMileageDistance,
                showPhone = fieldCall,
                showProjectName = fieldProjectName,
                showProjectEmployer = fieldProjectEmployer,
                showProjectDescription = fieldProjectDescription,
                showProjectSalary = fieldProjectSalary,
                showBreaks = fieldBreaks,
                showExpenses = fieldExpenses,
                showExpensesDesc = fieldExpensesDesc,
                showTags = fieldTags,
                showNotes = fieldNotes,
                showImages = fieldImages,
                showRateTitle = fieldRateTitle,
                showRateFactor = fieldRateFactor,
                showRateExtra = fieldRateExtra,
                showRateEnabled = fieldRateEnabled,
                showSum = fieldSum,
                showDateTime = dateTime,
                showTaskId = fieldTaskId,
                showProjectId = fieldProjectId,
                splitTasks = split,
                dateFormat = formatDate,
                timeFormat = formatTime,
                durationFormat = formatDuration
            )
        }  }

}
