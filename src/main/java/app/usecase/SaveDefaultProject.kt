/*
 * Saves the chosen default project id in the user preferences store, then redraws every placed
 * DalleLia widget instance.
 */
package app.usecase

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.appwidget.updateAll
import app.prefs.UserPreferencesRepository
import app.sync2.SuspendTask
import widget.DalleLia

class SaveDefaultProject(private val applicationContext: Context, private val userPreferences: UserPreferencesRepository) : SuspendTask<SaveDefaultProject.ProjectParams, Unit>() {
	override suspend fun doWork(params: ProjectParams) {
		// A null projectId is written as an empty string, so the key is overwritten rather than
		// removed.
		userPreferences.preferences.edit { prefs ->
			prefs[stringPreferencesKey("pref_project_default")] = params.projectId ?: ""
		}

		// Refresh all widget instances
		val widget = DalleLia()
		// Runs only after edit returns, which happens once the new value is persisted.
		widget.updateAll(applicationContext)
	}

	data class ProjectParams(val projectId: String?) {
		override fun toString(): String = "Params(projectId=$projectId)"
	}
}
