/*
 * Turns stored user preferences into filter objects for projects, rates, tags and tasks, each
 * exposed as a Flow. Every method follows the same path. It watches the repository's state flow,
 * and for each holder emitted it switches to that holder's data flow. Each Preferences snapshot is
 * then mapped to a filter DTO, with fallback values for absent keys. Nothing is cached here, so
 * each collector runs its own collection.
 */
package app.data.repository

import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import app.core.DateTimeHelper
import app.prefs.UserPreferencesRepository
import com.quadedor.apps.timesheet.data.dtos.filters.ProjectFilterDto
import com.quadedor.apps.timesheet.data.dtos.filters.RateFilterDto
import com.quadedor.apps.timesheet.data.dtos.filters.TagFilterDto
import com.quadedor.apps.timesheet.data.dtos.filters.TaskFilterDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.transformLatest

class FilterPreferences(private val userPreferences: UserPreferencesRepository) {

    fun projectFilters(): Flow<ProjectFilterDto> {
        // When a new holder is emitted, transformLatest cancels collection of the previous
        // holder's data, so only the newest one feeds the output. Likewise, mapLatest drops a
        // mapping that is still running when a newer snapshot arrives.
        return userPreferences.asStateFlow().transformLatest { props ->
            emitAll(
                props.data.mapLatest {
                    // Absent keys fall back to status active and sort alpha, so a filter is
                    // defined even before anything is written.
                    ProjectFilterDto(status = it[stringPreferencesKey("pref_project_filter_status")] ?: "active",
                        sort = it[stringPreferencesKey("pref_project_filter_sort")] ?: "alpha")
                })
        }
    }

    fun rateFilters(): Flow<RateFilterDto> {
        return userPreferences.asStateFlow().transformLatest { props ->
            emitAll(
                props.data.mapLatest {
                    RateFilterDto(status = it[stringPreferencesKey("pref_rate_filter_status")] ?: "active")
                })
        }
    }

    fun tagFilters(): Flow<TagFilterDto> {
        return userPreferences.asStateFlow().transformLatest { props ->
            emitAll(
                props.data.mapLatest {
                    TagFilterDto(status = it[stringPreferencesKey("pref_tag_filter_status")] ?: "active")
                })
        }
    }

    fun taskFilters(): Flow<TaskFilterDto> {
        return userPreferences.asStateFlow().transformLatest { props ->
            emitAll(
                props.data.mapLatest {
                    // Read all filter values from DataStore
                    val weekstart = it[intPreferencesKey("pref_general_weekstart")] ?: 1

                    val periodType = it[stringPreferencesKey("pref_task_period")] ?: "0"
                    // The three custom date values stay nullable here; their defaults are filled
                    // in when the DTO is built.
                    val periodCStart = it[stringPreferencesKey("pref_task_period_custom_start")]
                    val periodCEnd = it[stringPreferencesKey("pref_task_period_custom_end")]
                    val periodCDate = it[stringPreferencesKey("pref_task_period_custom_date")]
                    val filterStatus = it[stringPreferencesKey("pref_task_filter_status")] ?: "all"
                    val filterType = it[stringPreferencesKey("pref_task_filter_type")] ?: "all"

                    val filterProjects = it[stringSetPreferencesKey("pref_task_filter_project_ids")]
                    val filterTags = it[stringSetPreferencesKey("pref_task_filter_tag_ids")]

                    // Missing custom dates are computed by DateTimeHelper on every emission. With
                    // nothing stored, a snapshot mapped on a later day carries that day's dates.
                    // Missing id sets become empty sets, never null.
                    TaskFilterDto(weekStart = weekstart,
                        period = periodType,
                        customStartDate = periodCStart ?: DateTimeHelper.todayString(),
                        customEndDate = periodCEnd ?: DateTimeHelper.endOfTodayString(),
                        customDate = periodCDate ?: DateTimeHelper.todayString(),
                        status = filterStatus,
                        type = filterType,
                        projectIds = filterProjects ?: emptySet(),
                        tagIds = filterTags ?: emptySet())
                })
        }
    }
}
