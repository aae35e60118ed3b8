/*
 * Loads one pause for editing and lets the user save or delete it. The pause id comes from the
 * navigation arguments in savedStateHandle. userData combines the auth state with user settings,
 * and every successful emission calls observePause with that id and the profile's user and
 * activated teams. observePause.flow is passed through initForm along with formState, and
 * pauseState exposes the result. updatePause and deletePause act only when both userData and
 * formState hold Success, and their status results go to handleInvokeStatus.
 */
package app.pause

import logging.Logger
import app.auth2.AuthRepository
import app.destinations.PausesEditDestination
import app.filters.PauseParams
import app.ui.BaseScreenViewModel
import app.usecase.PauseCleanupUseCase
import app.usecase.PauseUserWorker
import app.usecase.PauseUserWorker.Params as PauseUserParams
import app.usecase2.PauseDeleteUseCase
import app.usecase2.UserPreferencesUseCase2
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.base.initForm
import com.quadedor.apps.timesheet.base.initResource
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import pause.state.PauseEditState
import pause.state.PauseFormState

class PauseViewModel internal constructor(
    private val accountService: AuthRepository,
    private val observeUserSettings: UserPreferencesUseCase2,
    private val observePause: PauseDeleteUseCase,
    private val updatePause: PauseUserWorker,
    private val deletePause: PauseCleanupUseCase,
    private val savedStateHandle: SavedStateHandle,
) : BaseScreenViewModel() {
    val formState = MutableStateFlow<Resource<PauseFormState>>(Resource.Loading)
    /**
     * WhileSubscribed(5000) keeps the upstream running for five seconds after the last collector
     * stops, so a short gap such as a configuration change does not restart loading.
     */
    val pauseState = observePause.flow.initForm(formState, {
            Logger.log("Pause - Loaded Data State $it")
            PauseFormState(task = it.task!!, pause = it.pause)
        })
        .initResource("pause_not_found").stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = Resource.Loading
        )
    /**
     * combine waits until both sources have emitted before producing Success, so until then the
     * value stays Loading. After that, a change in either source produces a new emission.
     */
    val userData =
        combine(accountService.getAuthStateFlow(), observeUserSettings.flow) { profileState, settings ->  
            Logger.log("Pause - Loaded State Resource")
            Resource.Success(PauseEditState(profile = profileState.currentProfile(), settings)) }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = Resource.Loading
            )

    init {
        val args = PausesEditDestination.argsFrom(savedStateHandle)
        val pauseId = args.pauseId
        Logger.log("Pause - Show $pauseId")
        observeUserSettings(Unit)
        // Request the pause again for every loaded user state
        viewModelScope.launch {
            // This collection lasts as long as viewModelScope, so userData's upstream stays
            // subscribed for the view model's whole life, and each profile or settings change
            // requests the pause again.
            userData.collect{ resource -> resource.sendPauseEvent(pauseId) }
        }
    }

    /**
     * Any state other than Success is ignored. When profile is null, user and teams are passed as
     * null.
     */
    private fun Resource<PauseEditState>.sendPauseEvent(pauseId: String) {
        if (this is Resource.Success) {
            val state = get()
            Logger.log("Pause - Observe $pauseId")
            observePause(PauseParams(pauseId, state.profile?.user, state.profile?.activatedTeams))
        }
    }

    fun deletePause() {
        // If either state is not yet Success, the call does nothing and reports nothing.
        if(userData.value is Resource.Success && formState.value is Resource.Success){
            val pausePauseEditState = userData.value.get()!!
            val pauseState = formState.value.get()!!
            viewModelScope.launch {
                // The id passed on comes from the pause built from the form, not from the
                // navigation arguments.
                val pause = pauseState.buildPause(pausePauseEditState.profile?.user)
                deletePause(PauseParams(pause.id, pausePauseEditState.profile?.user, pausePauseEditState.profile?.activatedTeams)).collect{ handleInvokeStatus(it) }
            }
        }
    }


    override fun onEvent(event: UiEvent) {
        TODO("Not yet implemented")
    }

    fun updatePause() {
        if(userData.value is Resource.Success && formState.value is Resource.Success){
            val pausePauseEditState = userData.value.get()!!
            val pauseState = formState.value.get()!!
            viewModelScope.launch {
                // Unlike delete, the whole pause built from the form is sent along with the user
                // and teams.
                updatePause(PauseUserParams(pauseState.buildPause(pausePauseEditState.profile?.user), pausePauseEditState.profile?.user, pausePauseEditState.profile?.activatedTeams)).collect{ handleInvokeStatus(it) }
            }
    }
    }
}
