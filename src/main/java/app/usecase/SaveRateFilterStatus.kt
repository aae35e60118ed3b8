/*
 * Copies one field of a rate filter, its status, into the user preferences store on the IO
 * dispatcher.
 */
package app.usecase

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.core.AppCoroutineDispatchers
import app.prefs.UserPreferencesRepository
import app.sync2.SuspendTask
import com.quadedor.apps.timesheet.data.dtos.filters.RateFilterDto
import kotlinx.coroutines.withContext

class SaveRateFilterStatus(
	private val userPreferences: UserPreferencesRepository,
	private val dispatchers: AppCoroutineDispatchers,
) : SuspendTask<RateFilterDto, Unit>() {

	override suspend fun doWork(params: RateFilterDto) {
		withContext(dispatchers.io) {
			// Only status is kept; each call overwrites the value stored under this key.
			userPreferences.preferences.edit { prefs ->
				prefs[stringPreferencesKey("pref_rate_filter_status")] = params.status
			}
		}
	}
}
