/*
 * Writes the default team id to a string preferences key, moving the write onto the IO dispatcher.
 */
package app.usecase

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.core.AppCoroutineDispatchers
import app.prefs.UserPreferencesRepository
import app.sync2.SuspendTask
import kotlinx.coroutines.withContext

class SaveDefaultTeam(private val userPreferences: UserPreferencesRepository, private val dispatchers: AppCoroutineDispatchers) : SuspendTask<SaveDefaultTeam.TeamParams, Unit>() {

	override suspend fun doWork(params: TeamParams) {
		// doWork suspends until the edit on the IO dispatcher has finished.
		withContext(dispatchers.io) {
			userPreferences.preferences.edit { prefs ->
				prefs[stringPreferencesKey("pref_team_default")] = params.teamId
			}
		}
	}

	/**
	 * teamId is non-null, so the caller must always supply a value.
	 */
	data class TeamParams(val teamId: String) {
		override fun toString(): String = "Params(teamId=$teamId)"
	}
}
