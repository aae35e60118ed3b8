/*
 * Exposes user settings as a state flow and writes changes back to preferences. The preference
 * flow is mapped to a success resource and shared while subscribed; it starts as loading and stays
 * active for five seconds after the last collector leaves. The init block invokes the observe use
 * case once. Writes go through update, which picks the key type from the value's runtime type, so
 * update("theme", 2) saves under an int key named theme and a null value gets a string key, then
 * through saveSetting.
 */
package app.settings

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.model.SettingsUiState
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.ui.BaseScreenViewModel
import app.usecase.SetPreferenceAction
import app.usecase2.UserPreferencesUseCase2
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class SettingsViewModel(
    private val observeUserSettings: UserPreferencesUseCase2,
    private val saveUserPreferences: SetPreferenceAction,
    private val savedStateHandle: SavedStateHandle,
) : BaseScreenViewModel() {

    val state: StateFlow<Resource<SettingsUiState>> = observeUserSettings.flow
        .map { Resource.Success(SettingsUiState(it)) }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = Resource.Loading,
        )

    init {
        observeUserSettings(Unit)
    }

    override fun onEvent(event: UiEvent) {
        TODO("Not yet implemented")
    }

    /** The settings controls hand over the key's name; the key is typed by the value they chose. */
    fun update(key: Any?, value: Any?) = saveSetting(when (value) {
        is Boolean -> booleanPreferencesKey(key.toString())
        is Int -> intPreferencesKey(key.toString())
        is Long -> longPreferencesKey(key.toString())
        else -> stringPreferencesKey(key.toString())
    }, value)

    /**
     * Each call launches its own coroutine, so it returns before the write finishes, and pending
     * saves are cancelled with the view model's scope.
     */
    fun saveSetting(key: Preferences.Key<*>, value: Any?) {
        viewModelScope.launch {
            saveUserPreferences.execute(
                SetPreferenceAction.Params(key, value)
            )
        }
    }
}
