/*
 * Holds a rate-creation form that starts empty and combines the signed-in account's current
 * profile with user settings into one screen state. submit() only acts once that state is Success
 * and the form is valid. It then builds a rate for the profile's user and passes it, with the
 * profile's activated teams, to UpdateRateUseCase. Each status the use case emits goes to
 * handleInvokeStatus.
 */
package app.rate.form

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.auth2.AuthRepository
import app.rate.state.RateCreateState
import app.rate.state.RateFormState
import app.ui.BaseScreenViewModel
import app.usecase.UpdateRateUseCase
import app.usecase2.UserPreferencesUseCase2
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class AddRateViewModel(
    private val accountService: AuthRepository,
    private val observeUserSettings: UserPreferencesUseCase2,
    private val addRate: UpdateRateUseCase,
    private val savedStateHandle: SavedStateHandle,
) : BaseScreenViewModel() {

    /**
     * Starts as Success with an empty RateFormState, so submit() can read the form at once without
     * waiting for loading.
     */
    val formState = MutableStateFlow<Resource<RateFormState>>(
        Resource.Success(RateFormState(null))
    )

    /**
     * Stays Loading until both the auth flow and the settings flow have emitted. The upstream is
     * shared only while collected, with a 5000 ms grace period after the last subscriber leaves.
     */
    val state: StateFlow<Resource<RateCreateState>> = accountService.getAuthStateFlow().combine(
        observeUserSettings.flow
    ) { account, settings ->
        Resource.Success(RateCreateState(account.currentProfile(), settings))
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Resource.Loading)

    init {
        // Starts the settings use case whose flow feeds state.
        observeUserSettings(Unit)
    }

    fun submit() {
        // While state is still Loading, submit returns without doing anything or reporting back.
        if (state.value is Resource.Success) {
            val state = state.value.get()!!
            val form = (formState.value as Resource.Success).get()
            if (form.isValid()) {
                viewModelScope.launch {
                    addRate(
                        UpdateRateUseCase.Params(
                            form.buildRate(state.profile?.user),
                            state.profile?.activatedTeams
                        )
                    ).collect {
                        handleInvokeStatus(it)
                    }
                }
            }
        }
    }

    override fun onEvent(event: UiEvent) {
        TODO("Not yet implemented")
    }
}
