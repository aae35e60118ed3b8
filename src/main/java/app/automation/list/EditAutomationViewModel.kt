/*
 * Loads one automation for editing, picked by an id taken from the navigation arguments, and lets
 * the user save or delete it. profileState joins the auth state with user settings, and once it
 * succeeds, init asks observeAutomation to load the automation for that user and teams.
 * automationState is built from observeAutomation.flow and also feeds formState and
 * selectedProjectId. projectState looks up the project again each time selectedProjectId changes,
 * using the profile held by profileState at that moment. save and delete act only when the states
 * they need hold Success, and pass results to handleInvokeStatus.
 */
package app.automation.list

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.auth2.AuthRepository
import app.automation.state.AutomationEditState
import app.automation.state.AutomationFormState
import app.destinations.AutomationsEditDestination
import app.filters.AutomationParams
import app.filters.ProjectParams
import app.model2.AutomationResult
import app.ui.BaseScreenViewModel
import app.usecase.AutomationGeofenceAction
import app.usecase.GeofenceCleanupUseCase
import app.usecase.SelectedProjectUseCase
import app.usecase2.AutomationUseCase
import app.usecase2.UserPreferencesUseCase2
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.base.initForm
import com.quadedor.apps.timesheet.base.initResource
import com.quadedor.apps.timesheet.base.updateState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import logging.Logger.AppLoggerInstance

class EditAutomationViewModel internal constructor(
    private val accountService: AuthRepository,
    private val observeUserSettings: UserPreferencesUseCase2,
    private val observeAutomation: AutomationUseCase,
    private val updateAutomation: AutomationGeofenceAction,
    private val deleteAutomation: GeofenceCleanupUseCase,
    private val getSelectedProject: SelectedProjectUseCase,
    private val savedStateHandle: SavedStateHandle
) : BaseScreenViewModel() {

    /**
     * Project id shown in the form, set by selectProjectId or derived from the loaded automation;
     * null becomes an empty id in projectState.
     */
    private val selectedProjectId = MutableStateFlow<String?>(null)
    /**
     * Editable copy of the automation; save does nothing while this is still Loading.
     */
    val formState = MutableStateFlow<Resource<AutomationFormState>>(Resource.Loading)

    /**
     * WhileSubscribed(5000) keeps the upstream running for five seconds after the last collector
     * leaves, so a short gap such as a configuration change does not restart loading.
     */
    val automationState = observeAutomation.flow
        .initForm(formState, ::toFormState)
        .updateState(selectedProjectId, ::extractProjectId)
        .initResource("automation_not_found").stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            Resource.Loading
        )

    /**
     * The cast widens Success to Resource, so that stateIn can use Loading as an initial value of
     * the same type.
     */
    val profileState = combine(
        accountService.getAuthStateFlow(), observeUserSettings.flow
    ) { profile, settings ->
        Resource.Success(AutomationEditState(profile.currentProfile(), settings)) as Resource<AutomationEditState>
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Resource.Loading)

    /**
     * transformLatest cancels the lookup still running for an earlier id, so only the newest id's
     * project is emitted.
     */
    val projectState = selectedProjectId
        .transformLatest { projectId ->
            val selectedProjectId = projectId ?: ""
            // Reads a snapshot, not a subscription: if profileState is still Loading, userId and
            // activatedTeams are passed as null.
            val profile = profileState.value.get()?.profile
            val parameter = SelectedProjectUseCase.SelectedProjectParams(
                ProjectParams(
                    selectedProjectId,
                    userId = profile?.user,
                    activatedTeams = profile?.activatedTeams,
                    onlyActiveProject = true
                ),
                false
            )
            emitAll(getSelectedProject.toFlow(parameter))
        }
        .initResource("project_not_found")
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Resource.Loading)

    init {
        val automationId = AutomationsEditDestination.argsFrom(savedStateHandle).automationId
        AppLoggerInstance.log("Edit Automation: $automationId")
        // Starts the settings flow that profileState combines with the auth state.
        observeUserSettings(Unit)
        viewModelScope.launch {
            // Every successful profile emission sends a new automation request, so a change of
            // profile or settings reloads the automation.
            profileState.collect {
                if (it is Resource.Success) {
                    val userSettingsState = it.get()
                    observeAutomation.invoke(
                        AutomationParams(
                            automationId,
                            userSettingsState?.profile?.user,
                            userSettingsState?.profile?.activatedTeams
                        )
                    )
                }
            }
        }
    }

    fun selectProjectId(projectId: String?) {
        viewModelScope.launch {
            // MutableStateFlow skips an id equal to the current one, so projectState does not
            // repeat the lookup.
            selectedProjectId.emit(projectId)
        }
    }

    private fun extractProjectId(
        automation: AutomationResult?,
        currentProjectId: String?
    ): String? {
        // Returns the id of the automation's target, or null when there is no automation or no
        // target.
        return automation?.target?.id
    }

    private fun toFormState(result: AutomationResult): AutomationFormState =
        AutomationFormState(result.automation)

    override fun onEvent(event: UiEvent) {
        TODO("Not yet implemented")
    }

    /**
     * Runs only when both profile and automation hold Success; the !! calls rely on Success
     * carrying a value. On completion, PopBackStack is passed so the screen can close.
     */
    fun delete() {
        if (profileState.value is Resource.Success) {
            if (automationState.value is Resource.Success) {
                val automation = automationState.value.get()!!
                val profile = profileState.value.get()!!.profile
                viewModelScope.launch {
                    deleteAutomation.invoke(
                        AutomationParams(
                            automation.automation.id,
                            profile?.user,
                            profile?.activatedTeams
                        )
                    ).collect {
                        handleInvokeStatus(it, UiEvent.PopBackStack)
                    }
                }
            }
        }
    }

    fun save() {
        if (profileState.value is Resource.Success) {
            if (formState.value is Resource.Success) {
                val form = formState.value.get()
                // An invalid form returns without any event or message.
                if (form!!.isValid()) {
                    val profile = profileState.value.get()!!.profile
                    viewModelScope.launch {
                        // Builds the automation from the form together with the current user's id.
                        updateAutomation.invoke(
                            AutomationGeofenceAction.Params(
                                form.toAutomation(profile?.user),
                                profile?.user,
                                profile?.activatedTeams
                            )
                        ).collect {
                            // No follow-up event is given, unlike delete, so the screen stays open
                            // after saving.
                            handleInvokeStatus(it)
                        }
                    }
                }
            }
        }
    }
}
