/*
 * Screen state for adding a pause to a task. accountState combines the auth state and user
 * preferences into a PauseCreateState, and the init block watches it: on each Success it calls
 * observeTask with the navigation task id plus the profile's user and activated teams. taskState
 * is built from observeTask.flow, handing formState and an initializer that wraps the task in a
 * PauseFormState to initForm. submitPause reads the current account and form values and runs
 * addPause only when both are loaded and the form is valid.
 */
package app.pause

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.auth2.AuthRepository
import app.destinations.PausesCreateDestination
import app.filters.TaskParams
import app.ui.BaseScreenViewModel
import app.usecase.UpdatePauseUseCase
import app.usecase2.TeamUseCase
import app.usecase2.UserPreferencesUseCase2
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.base.initForm
import com.quadedor.apps.timesheet.base.initResource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import pause.state.PauseCreateState
import pause.state.PauseFormState

class TaskPauseViewModel(
    private val accountService: AuthRepository,
    private val observeUserSettings: UserPreferencesUseCase2,
    private val observeTask: TeamUseCase,
    private val addPause: UpdatePauseUseCase,
    private val savedStateHandle: SavedStateHandle
) : BaseScreenViewModel() {

    val formState: MutableStateFlow<Resource<PauseFormState>> =
        MutableStateFlow(Resource.Loading)

    /**
     * WhileSubscribed(5000) keeps the upstream running for five seconds after the last collector
     * leaves, so a quick resubscribe does not restart it.
     */
    val taskState = observeTask.flow.initForm(holder = formState, initializer = {
        PauseFormState(it.task, null)
    }).initResource("task_not_found")
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Resource.Loading)


    /**
     * combine emits only after both source flows have emitted once, so this stays Loading until
     * then.
     */
    val accountState: StateFlow<Resource<PauseCreateState>> =
        combine(accountService.getAuthStateFlow(), observeUserSettings.flow) { a, u ->
            return@combine Resource.Success(
                PauseCreateState(
                    a.currentProfile(), u
                )
            )
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Resource.Loading)

    init {
        val taskId = PausesCreateDestination.argsFrom(savedStateHandle).taskId

        observeUserSettings(Unit)

        // Reload the task with the current account's user and team settings
        viewModelScope.launch {
            // This collector keeps accountState subscribed for the view model's whole scope, and
            // every new account or preference emission reissues observeTask.
            accountState.collect { resource ->
                if (resource is Resource.Success) {
                    // A null profile sends null userId and activatedTeams into TaskParams.
                    val account = resource.get().profile
                    observeTask(
                        TaskParams(
                            taskId = taskId,
                            userId = account?.user,
                            activatedTeams = account?.activatedTeams
                        )
                    )
                }
            }
        }
    }

    fun submitPause() {
        val accountResource = accountState.value is Resource.Success
        val formResource = formState.value is Resource.Success
        // If either state is still Loading or not Success, the call silently does nothing.
        if (accountResource && formResource) {
            val createState = accountState.value.get()!!
            val form = formState.value.get()!!
            // An invalid form returns without any status being reported.
            if (!form.isValid()) {
                return
            }
            viewModelScope.launch {
                val account = createState.profile
                addPause(
                    UpdatePauseUseCase.Params(
                        pause = form.buildPause(user = account?.user),
                        activatedTeams = account?.activatedTeams
                    ),
                ).collect {
                    // Each status the addPause flow emits is forwarded in order.
                    handleInvokeStatus(it)
                }
            }
        }
    }

    override fun onEvent(event: UiEvent) {
        TODO("Not yet implemented")
    }
}
