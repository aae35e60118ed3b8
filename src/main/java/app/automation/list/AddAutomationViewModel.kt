/*
 * Drives a form for creating an automation for one project. profileState combines the auth state
 * and the user settings. Once it is a Success and loadingState2 is still Loading, a null project
 * id goes into submitEvents. formState loads the selected project for the latest id and hands
 * loadingState2 plus two mapping functions to initForm. The lookup reads the user and teams from
 * profileState.value, so the profile has to resolve before the lookup is useful.
 */
package app.automation.list

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.auth2.AuthRepository
import app.automation.state.AutomationCreateState
import app.automation.state.AutomationFormState
import app.filters.ProjectParams
import app.model2.ProjectDetails
import app.ui.BaseScreenViewModel
import app.usecase.AutomationGeofenceWorker
import app.usecase.SelectedProjectUseCase
import app.usecase2.UserPreferencesUseCase2
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.base.initForm
import com.quadedor.apps.timesheet.base.initResource
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

class AddAutomationViewModel(
    private val accountService: AuthRepository,
    private val observeUserSettings: UserPreferencesUseCase2,
    private val addAutomation: AutomationGeofenceWorker,
    private val getSelectedProject: SelectedProjectUseCase,
    private val savedStateHandle: SavedStateHandle
) : BaseScreenViewModel() {
    /**
     * With a replay of 1, a late collector of formState still gets the last requested id. With
     * DROP_OLDEST, emit never suspends, and if ids arrive faster than they are read, the oldest
     * unread one is dropped.
     */
    private val submitEvents = MutableSharedFlow<String?>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    override fun onEvent(event: UiEvent) {
        TODO("Not yet implemented")
    }

    val loadingState2 = MutableStateFlow<Resource<AutomationFormState>>(Resource.Loading)
    /**
     * Becomes a Success only after both the auth flow and the settings flow have emitted at least
     * once. It keeps running for 5 seconds after its last collector leaves.
     */
    val profileState = combine(
        accountService.getAuthStateFlow(),
        observeUserSettings.flow
    ) { authState, settings ->
        Resource.Success(AutomationCreateState(authState.currentProfile(), settings))
    }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), Resource.Loading)
    val formState = submitEvents
        // Loads the selected project for every requested project id
        .transformLatest {
            emitAll(
                getSelectedProject.toFlow(
                    SelectedProjectUseCase.SelectedProjectParams(
                        ProjectParams(
                            projectId = it ?: "",
                            userId = profileState.value.get()?.profile?.user,
                            activatedTeams = profileState.value.get()?.profile?.activatedTeams,
                            onlyActiveProject = true
                        )
                    )
                )
            )
        }
        .initForm(
            loadingState2,
            { it.toProjectForm() },
            { emptyProjectResource() }
        )
        .initResource("project_not_found")
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), Resource.Loading)

    init {
        observeUserSettings.submit(Unit)
        viewModelScope.launch {
            // Each profile emission may request a project with no id.
            profileState.collect {
                it.emitProjectIfLoading()
            }
        }
        // Keeps the form state collected while the view model is alive
        viewModelScope.launch {
            formState.collect {

            }
        }
    }

    /**
     * Emits only if the receiver is a Success and loadingState2 is still Loading when the
     * coroutine runs. A form that has already loaded is therefore not reloaded when the profile
     * changes.
     */
    private fun Resource<*>.emitProjectIfLoading(
        projectId: String? = null
    ) {
        if (this is Resource.Success) viewModelScope.launch {
            if (loadingState2.value is Resource.Loading)
                submitEvents.emit(projectId)
        }
    }

    /**
     * Because formState uses transformLatest, this id replaces any lookup that is still running.
     */
    fun sendProjectName(firstProject: String) {
        viewModelScope.launch {
            submitEvents.emit(firstProject)
        }
    }

    private fun ProjectDetails.toProjectForm() = AutomationFormState(
        projectId = project.id
    )

    private fun emptyProjectResource() = Resource.Success(AutomationFormState(
        projectId = ""
    ))

    /**
     * Does nothing unless the profile is a Success and the form has a value, and it silently skips
     * a form that is not valid. Each status the worker emits is passed to handleInvokeStatus.
     */
    fun submitAutomation() {
        if (profileState.value is Resource.Success) {
            val d = profileState.value.get()!!
            val c = loadingState2.value.get() ?: return

            if (c.isValid()) viewModelScope.launch {
                addAutomation.loadWithStatus(
                    AutomationGeofenceWorker.Params(
                        c.toAutomation(d.profile?.user),
                        d.profile?.activatedTeams
                    )
                ).collect {
                    handleInvokeStatus(it)
                }
            }
        }
    }
}
