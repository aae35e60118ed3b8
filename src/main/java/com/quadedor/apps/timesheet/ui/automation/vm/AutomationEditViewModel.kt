/*
 * Drives the edit screen for one saved automation, whose id is read from the saved state when the
 * class is constructed. Every Success emission of the combined account and preferences state sends
 * a fresh automation request carrying the user and teams. Each loaded automation then fills the
 * editable form state and the project id flow, and a change of project id starts a new project
 * search. delete and save read the current snapshots of these state flows and act only when both
 * the profile and the automation or form are Success.
 */
package com.quadedor.apps.timesheet.ui.automation.vm

import automation.Automation
import navigation.AutomationEditArgs
import observers.ObserveAutomationUseCase
import observers.ObserveUserPreferencesUseCase
import usecases.DeleteAutomationUseCase
import usecases.GetSelectedProjectUseCase
import usecases.UpdateAutomationUseCase
import requests.AutomationRequest
import requests.ProjectSearchRequest
import account.AccountService
import uistate.AccountProfile
import uistate.AutomationFormState
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import state.AuthState
import state.UiEvent
import state.requireValue
import state.syncStateTo
import state.syncValueTo
import logging.Logger

/** Controller for Edit Automation Screen. */
class AutomationEditViewModel(
    private val accountService: AccountService,
    private val observeUserPreferences: ObserveUserPreferencesUseCase,
    private val observeAutomation: ObserveAutomationUseCase,
    private val updateAutomation: UpdateAutomationUseCase,
    private val deleteAutomation: DeleteAutomationUseCase,
    private val getSelectedProject: GetSelectedProjectUseCase,
    private val savedStateHandle: SavedStateHandle,
) : BaseViewModel() {
    // Project
    private val projectIdFlow: MutableStateFlow<String?> = MutableStateFlow(null)
    /**
     * Starts Idle and is filled from automationState. save reads only this flow, not
     * automationState, so edits must be written here to be saved.
     */
    val automationFormState: MutableStateFlow<AuthState<AutomationFormState>> =
        MutableStateFlow(AuthState.Idle)

    /** Current Automation */
    val automationState =
        observeAutomation.execute()
            // Mirror every loaded automation into the editable form state
            .syncStateTo(automationFormState, { AutomationFormState(it.automation) })
            // Keep the selected project id in line with the loaded automation
            .syncValueTo(projectIdFlow) { automation, _ -> automation?.project?.id }
            .requireValue("automation_not_found")
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), AuthState.Idle)

    /** Current User Preferences */
    val userPreferencesState: StateFlow<AuthState<AccountProfile>> =
        combine(
            accountService.observeAccount(),
            observeUserPreferences.execute(),
        ) { accountState, featuresState ->
            AuthState.Success(
                data = AccountProfile(profile = accountState.profile, features = featuresState),
            )
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), AuthState.Idle)

    /** Automation Project */
    val projectState =
        projectIdFlow.flatMapLatest {
            // A null id is passed as an empty projectId. User and teams are read from the
            // preferences value at the moment the id changes, so a later preferences update does
            // not run this search again.
            val request =
                ProjectSearchRequest(
                    projectId = it ?: "",
                    user = userPreferencesState.value.data?.profile?.user,
                    teams = userPreferencesState.value.data?.profile?.activatedTeams,
                    archived = false,
                )

            // flatMapLatest cancels the search for the previous id as soon as a new id arrives, so
            // only the latest project is emitted.
            getSelectedProject(
                GetSelectedProjectUseCase.Params(
                    searchRequest = request,
                    cascade = false,
                ),
            )
        }.requireValue("project_not_found")
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), AuthState.Idle)

    /**
     * Construction reads the id, starts preferences, then begins collecting, so callers need no
     * separate start call.
     */
    init {
        // Get args from saved state
        val args = AutomationEditArgs.fromSavedStateHandle(savedStateHandle)
        val automationId: String = args.automationId

        Logger.info("Edit Automation: $automationId")

        observeUserPreferences(Unit)

        viewModelScope.launch {
            // This collector runs for the life of viewModelScope and keeps userPreferencesState
            // subscribed, so its five-second WhileSubscribed timeout does not stop it.
            userPreferencesState.collect {
                sendAutomationCommand(it, automationId)
            }
        }
    }

    private fun sendAutomationCommand(
        userState: AuthState<AccountProfile>,
        automationId: String,
    ) {
        // The initial Idle value is skipped. The automation is requested only once the combine has
        // emitted, and again on each later account or preferences emission.
        if (userState is AuthState.Success<AccountProfile>) {
            val profileData = userState.data
            val user = profileData.profile?.user
            val teams = profileData.profile?.activatedTeams
            observeAutomation(AutomationRequest(automationId, user, teams))
        }
    }

    /** Delete an Automation. */
    fun delete() {
        val hasProfile = userPreferencesState.value is AuthState.Success<AccountProfile>
        val hasAutomation = automationState.value is AuthState.Success<Automation>

        // If either state is not yet Success, the call does nothing and reports nothing.
        if (hasProfile && hasAutomation) {
            val profileData = userPreferencesState.value.data!!
            val automation = automationState.value.data!!

            viewModelScope.launch {
                deleteAutomation(
                    AutomationRequest(
                        automationId = automation.automation.id,
                        user = profileData.profile?.user,
                        teams = profileData.profile?.activatedTeams,
                    ),
                ).collect {
                    // Each result goes to handleState along with NavigateToHome, whereas save
                    // passes no event.
                    handleState(it, UiEvent.NavigateToHome)
                }
            }
        }
    }

    /** Save changes made to an Automation. */
    fun save() {
        val hasProfile = userPreferencesState.value is AuthState.Success<AccountProfile>
        val hasAutomationState = automationFormState.value is AuthState.Success<AutomationFormState>

        if (hasProfile && hasAutomationState) {
            val profile = userPreferencesState.value.data!!
            val automation = automationFormState.value.data!!

            // A form that fails canSave is dropped with no request and no event.
            if (automation.canSave()) {
                viewModelScope.launch {
                    // The same user value is passed both into toRequest and as a separate
                    // parameter.
                    updateAutomation(
                        UpdateAutomationUseCase.Params(
                            request = automation.toRequest(profile.profile?.user),
                            user = profile.profile?.user,
                            teams = profile.profile?.activatedTeams,
                        ),
                    ).collect {
                        handleState(it)
                    }
                }
            }
        }
    }

    /**
     * automationState also writes to this flow whenever an automation loads.
     */
    fun setProjectId(projectId: String?) {
        viewModelScope.launch {
            // StateFlow ignores a value equal to the current one, so setting the same id twice
            // runs only one search.
            projectIdFlow.emit(projectId)
        }
    }
}
