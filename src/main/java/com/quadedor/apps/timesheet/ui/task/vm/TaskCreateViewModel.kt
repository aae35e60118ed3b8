/*
 * Builds the state for a task-creation screen by merging the signed-in account with user
 * preferences, looking up the chosen project, and turning it into a prefilled form. Project ids
 * are pushed into a single-slot flow, either once when user data first arrives or whenever the
 * user picks another project. Each id starts a project search that reads a snapshot of the current
 * user data. The project result and the form source are merged into the form state, which the view
 * model keeps subscribed itself. Submitting turns the current form into a task with tags and hands
 * it to the add use case.
 */
package com.quadedor.apps.timesheet.ui.task.vm

import B7.ObserveTagsPaged
import E6.AddTaskUseCase
import E6.GetSelectedProjectUseCase
import F6.ObserveUserPreferencesUseCase
import G6.ProjectSearchRequest
import I6.AccountService
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import c7.BaseViewModel
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import m8.TaskForm
import m8.UserData
import s6.AuthState
import s6.combineResources
import s6.withErrorMessage
import sb.Logger

class TaskCreateViewModel(
    private val accountService: AccountService,
    private val observeUserPreferences: ObserveUserPreferencesUseCase,
    private val getSelectedProject: GetSelectedProjectUseCase,
    private val addTask: AddTaskUseCase,
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    /**
     * Replay of one with DROP_OLDEST means emit never suspends, and a late collector still
     * receives the most recent id.
     */
    private val projectIdFlow = MutableSharedFlow<String?>(1, 1, BufferOverflow.DROP_OLDEST)

    /**
     * Starts Idle and stays Idle until assigned; while Idle, each successful user-data emission
     * pushes the default project id.
     */
    val formSourceState: MutableStateFlow<AuthState<TaskForm>> = MutableStateFlow(AuthState.Idle)

    // Combines the signed-in account with the user preferences
    val userDataState: StateFlow<AuthState<UserData>> = combine(
        accountService.observeAccount(),
        observeUserPreferences.observe()
    ) { activeAccount, prefs ->
        AuthState.Success(UserData(activeAccount.account(), prefs))
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AuthState.Idle)

    /**
     * transformLatest cancels a running project lookup when a newer id arrives, so only the last
     * selection produces a form; a null id is searched as an empty string.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val taskFormState: StateFlow<AuthState<TaskForm>> =
        combineResources(
            projectIdFlow.transformLatest { selectedProjectId ->
                val requestedProjectId = selectedProjectId.orEmpty()
                // Reads user data once per lookup rather than subscribing, so an id emitted before
                // user data loads searches with null user and team ids.
                val userData = userDataState.value.data as UserData?
                emitAll(
                    getSelectedProject(
                        GetSelectedProjectUseCase.Params(
                            ProjectSearchRequest(
                                selectedProjectId = requestedProjectId,
                                user = userData?.profile?.user,
                                teamIds = userData?.profile?.activatedTeams,
                                includeSharedProjects = true
                            )
                        )
                    )
                )
            },
            formSourceState,
            { pr ->
                Logger.info("TaskCreate: ViewModel: selectedProjectResource init - ${pr.project.id}")
                // Title, code, priority and note come from the saved-state defaults; only the
                // project id comes from the found project.
                val defaultProject = ObserveTagsPaged.defaults(savedStateHandle)
                TaskForm(
                    projectId = pr.project.id,
                    title = defaultProject.title,
                    code = defaultProject.code,
                    priority = defaultProject.priority,
                    note = defaultProject.note
                )
            },
            {
                // The fallback form has an empty project id and the same saved-state defaults.
                val defaultProject = ObserveTagsPaged.defaults(savedStateHandle)
                Logger.info("TaskCreate: ViewModel: selectedProjectResource ifNull")
                AuthState.Success(
                    TaskForm(
                        projectId = "",
                        title = defaultProject.title,
                        code = defaultProject.code,
                        priority = defaultProject.priority,
                        note = defaultProject.note
                    )
                )
            }
        ).withErrorMessage(
            "project_not_found"
        ).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AuthState.Idle)

    /**
     * The default project id is read once here and reused for every start emission.
     */
    init {
        val defaultProject = ObserveTagsPaged.defaults(savedStateHandle).projectId

        observeUserPreferences(Unit)

        viewModelScope.launch {
            // Every emission is checked, not just the first, so each later Success also pushes the
            // default id while the form source is Idle.
            userDataState.collect { res ->
                emitFormStartIfLoading(res, defaultProject)
            }
        }

        // With WhileSubscribed(5000), this permanent collector keeps the project lookup running
        // for the whole life of the view model.
        viewModelScope.launch {
            // Collected only to keep the form state subscribed
            taskFormState.collect { }
        }
    }

    /**
     * Non-Success states are ignored; the Idle check runs in a new coroutine launched for each
     * Success.
     */
    private fun emitFormStartIfLoading(res: AuthState<UserData>, defaultProject: String) {
        if (res is AuthState.Success) {
            viewModelScope.launch {
                val currentState = formSourceState.value
                if (currentState is AuthState.Idle) {
                    Logger.info("TaskCreate: ViewModel: Start form is Loading - $defaultProject")
                    projectIdFlow.emit(defaultProject)
                }
            }
        }
    }

    /**
     * Does nothing unless both user data and form source are Success and the form is valid.
     */
    fun submitTask() {
        val user = userDataState.value
        val project = formSourceState.value
        if (user is AuthState.Success<UserData> && project is AuthState.Success<TaskForm>) {
            val userData = user.data!!
            val p = project.data!!

            if (p.isValid()) {

                // One timestamp is shared by the task, its tags and the params so they all carry
                // the same time.
                val now = System.currentTimeMillis()
                val account = userData.profile
                val authenticatedUser = account?.user
                val teamIds = account?.activatedTeams

                val dbTask = p.toTask(authenticatedUser, null, now)
                // Tags point to the task's id, so the task must be built first.
                val notes = p.toTags(
                    taskId = dbTask.id,
                    authenticatedUser = authenticatedUser,
                    now = now
                )

                val params = AddTaskUseCase.Params(
                    task = dbTask,
                    notes = notes,
                    teamIds = teamIds,
                    now = now
                )
                // Every result of the add flow is passed to handleResult; each call starts its own
                // submission.
                viewModelScope.launch {
                    addTask(params).collect { result ->
                        handleResult(result)
                    }
                }
            }
        }
    }

    /**
     * The new id replaces any lookup still running for an earlier id.
     */
    fun setSelectedProject(projectId: String) {
        viewModelScope.launch {
            Logger.info("TaskCreate: ViewModel: Set Selected Project - $projectId")
            projectIdFlow.emit(projectId)
        }
    }
}
