/*
 * Shows the user's preferences to a settings screen and writes boolean switches back. init starts
 * the settings use case, and settingsState maps its output into a SettingsState that stays Loading
 * until the first value arrives. changeValue writes straight to the preferences repository in a
 * coroutine.
 */
package app.timesheet.export

import androidx.lifecycle.viewModelScope
import app.ui.BaseViewModel
import app.export2.SettingsState
import app.prefs.UserPreferencesRepository
import app.usecase2.UserPreferencesUseCase2
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import androidx.datastore.preferences.core.booleanPreferencesKey

class SettingsViewModel(
    private val observeUserSettings: UserPreferencesUseCase2,
    private val userPreferences: UserPreferencesRepository,
) : BaseViewModel() {

    override fun onEvent(event: UiEvent) {
        TODO("Not yet implemented")
    }

    /**
     * WhileSubscribed(5000) keeps the upstream collected for five seconds after the last
     * subscriber leaves.
     */
    val settingsState = observeUserSettings.output
        .map { Resource.Success(SettingsState(it)) as Resource<SettingsState> }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Resource.Loading)

    /** The field switches hand over the name of their boolean key and the new value. */
    fun changeValue(key: String, value: Boolean) {
        viewModelScope.launch {
            // A new DataStore boolean key is built from the name on each call, so switches that
            // pass the same name write the same preference.
            userPreferences.setPreference(booleanPreferencesKey(key), value)
        }
    }

    init {
        observeUserSettings(Unit)
    }
}
