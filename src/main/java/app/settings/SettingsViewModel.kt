package app.settings

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.model.SettingsUiState
import app.prefs.Preferences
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

    /**
     * Shows Loading until the first preferences arrive; the upstream stays active 5 seconds after
     * the last subscriber leaves.
     */
    val state: StateFlow<Resource<SettingsUiState>> = observeUserSettings.observe()
        .map { Resource.Success(SettingsUiState(it)) }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = Resource.Loading,
        )

    init {
        // Invokes the use case once when the view model is created.
        observeUserSettings(Unit)
    }

    override fun onEvent(event: UiEvent) {
        TODO("Not yet implemented")
    }

    fun saveSetting(key: Preferences.PreferenceKey, value: Boolean) {
        // The save runs in viewModelScope, so it is cancelled if the view model is cleared first.
        viewModelScope.launch {
            saveUserPreferences.execute(
                SetPreferenceAction.SetPreferenceParams(key, value)
            )
        }
    }
}
