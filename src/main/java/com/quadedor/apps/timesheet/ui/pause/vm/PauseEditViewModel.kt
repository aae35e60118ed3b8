/*
 * Backs a screen that edits or deletes one pause. Account data and user preferences are combined
 * into loadedState. Once that reaches Success, init asks observePause to watch the pause whose id
 * comes from the navigation arguments. pauseState maps the resulting data into a PauseEditState,
 * passing profileState to mapToResource. savePause and deleteCurrentPause act only when
 * loadedState and profileState both hold Success, and hand every emitted result to updateState.
 */
package com.quadedor.apps.timesheet.ui.pause.vm

import modify.DeletePauseUseCase
import modify.UpdatePauseUseCase
import observe.ObservePauseUseCase
import observe.ObserveUserPreferencesUseCase
import params.PauseParams
import account.AccountService
import uistate.PauseEditState
import uistate.ProfileLoaded
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import navigation.PauseEditDestination
import resource.AuthState
import resource.mapToResource
import resource.pauseNotFoundErrorIfNull
import logging.Logger

class PauseEditViewModel(
    private val accountService: AccountService,
    private val observeUserPreferences: ObserveUserPreferencesUseCase,
    private val observePause: ObservePauseUseCase,
    private val updatePause: UpdatePauseUseCase,
    private val deletePause: DeletePauseUseCase,
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    val profileState = MutableStateFlow<AuthState<PauseEditState>>(AuthState.Idle)
    /**
     * observePause() with no argument supplies the flow, while init calls it with PauseParams.
     * WhileSubscribed(5000) keeps the upstream running for five seconds after the last collector
     * leaves, and the value starts as Idle.
     */
    val pauseState = observePause()
        .mapToResource(profileState, {
            Logger.log("Pause - Loaded Data State ${it}")
            PauseEditState(it.entity, it.implicit)
        })
        .pauseNotFoundErrorIfNull("pause_not_found")
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AuthState.Idle)

    /**
     * Emits a Success only after both accountData and the preferences flow have produced a value,
     * and again whenever either of them changes.
     */
    val loadedState = accountService
        .accountData()
        .combine(observeUserPreferences()) { account, prefs ->
            Logger.log("Pause - Loaded State Resource")
            AuthState.Success(ProfileLoaded(account.profile(), prefs))
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AuthState.Idle)

    init {
        val pauseId = PauseEditDestination.argsFrom(savedStateHandle).pauseId

        Logger.log("Pause - Show $pauseId")

        observeUserPreferences(Unit)

        // Start observing the pause once the profile data is loaded
        viewModelScope.launch {

            // Every Success emission calls observePause again with the same pauseId, so a change
            // to account or preferences restarts the observation.
            loadedState.collect {
                if (it is AuthState.Success ) {
                    val state = it.data
                    Logger.log("Pause - Observe $pauseId")
                    // profile() may return null, in which case the user and the activated teams
                    // are passed as null.
                    observePause(PauseParams(pauseId, state.profile()?.user, state.profile()?.activatedTeams))
                }
            }
        }

    }

    fun deleteCurrentPause(){
        // If either state is not Success, for example still Idle, the call returns without doing
        // anything.
        val loaded = loadedState.value is AuthState.Success
        val editState = profileState.value is AuthState.Success

        if (loaded && editState){
            // The !! relies on a Success state always carrying non-null data.
            val loaded = loadedState.value.data!!
            val state = profileState.value.data!!

            viewModelScope.launch {
                // The id passed to the delete comes from the pause rebuilt out of the edit state,
                // not from the navigation argument.
                val pause = state.createPause(loaded.profile()?.user)
                deletePause(
                    PauseParams(
                        pause.id,
                        loaded.profile()?.user,
                        loaded.profile()?.activatedTeams
                    )
                ).collect { updateState(it)}
            }
        }
    }

    fun savePause(){
        val loaded = loadedState.value is AuthState.Success
        val editState = profileState.value is AuthState.Success

        if (loaded && editState){
            val loaded = loadedState.value.data!!
            val state = profileState.value.data!!

            viewModelScope.launch {
                // Builds the pause to save from the current edit state and the profile's user.
                val pause = state.createPause(loaded.profile()?.user)
                updatePause(
                    UpdatePauseUseCase.Params(
                        pause,
                        loaded.profile()?.user,
                        loaded.profile()?.activatedTeams
                    )
                ).collect { updateState(it)}
            }
        }
    }
}
