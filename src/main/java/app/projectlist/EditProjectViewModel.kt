/*
 * Backs a screen that edits one project, whose id comes from the navigation arguments in the saved
 * state handle. Auth state and user preferences are combined into a profile resource, and each
 * profile that arrives triggers a load of that project scoped to the user and their activated
 * teams. The project flow is passed to initForm together with formState, so the form and the
 * project resource come from the same source. saveProject writes the form back, and syncTimer
 * deletes the project after stopping any timer running on it. Both actions do nothing unless the
 * resources they read are already in Success.
 */
package app.projectlist

import logging.Logger
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.auth2.AuthRepository
import app.destinations.ProjectsEditDestination
import app.filters.ProjectParams
import app.filters.TimerParams
import app.model2.ProjectDetails
import app.projects.state.ProjectEditState
import app.projects.state.ProjectFormState
import app.ui.BaseScreenViewModel
import app.usecase.ResetTimer
import app.usecase.SaveTimerState
import app.usecase.TimerSaveUseCase
import app.usecase.UpdateProjectForUserUseCase
import app.usecase.ProjectSyncWork
import app.usecase2.ProjectListUseCase
import app.usecase2.UserPreferencesUseCase2
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.base.initForm
import com.quadedor.apps.timesheet.base.initResource
import com.quadedor.apps.timesheet.data.dtos.timer.TimerStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class EditProjectViewModel(
    private val accountService: AuthRepository,
    private val observeUserSettings: UserPreferencesUseCase2,
    private val observeProject: ProjectListUseCase,
    private val updateProject: UpdateProjectForUserUseCase,
    private val deleteProject: ProjectSyncWork,
    private val getTimer: TimerSaveUseCase,
    private val resetTimer: ResetTimer,
    private val saveLocalTimerState: SaveTimerState,
    savedStateHandle: SavedStateHandle
) : BaseScreenViewModel() {
    
    /**
     * Starts as Loading, and saveProject acts only once this holds Success with form data that
     * passes isValid().
     */
    val formState = MutableStateFlow<Resource<ProjectFormState>>(Resource.Loading)
    private val args = ProjectsEditDestination.argsFrom(savedStateHandle)

    /**
     * With WhileSubscribed(5000), the upstream runs only while something collects this flow, plus
     * five seconds after the last collector leaves. syncTimer reads value directly, so it sees
     * Loading unless the flow is being collected.
     */
    val projectResource: StateFlow<Resource<ProjectDetails>> =
        observeProject.flow.initForm(formState, { projectDetails ->
            ProjectFormState(projectDetails.project)
        }).initResource("project_not_found").stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            initialValue = Resource.Loading
        )

    /**
     * combine emits only after both flows have produced a value, and every emission is Success, so
     * Loading appears only before that first pair arrives.
     */
    val profileResource: StateFlow<Resource<ProjectEditState>> = combine(accountService.getAuthStateFlow(), observeUserSettings.flow) { authState, settings ->
        Resource.Success(ProjectEditState(authState.currentProfile(), settings))
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Resource.Loading)

    init {
        Logger.log("Edit Project: ${args.projectId}")
        observeUserSettings.invoke(Unit)
        // This collector lives as long as viewModelScope, which keeps profileResource subscribed.
        // Every new auth or settings emission therefore re-issues the project request.
        viewModelScope.launch {
            profileResource.collect { res ->
                publishProjectState(res, args.projectId)
            }
        }
    }

    /**
     * Non-Success resources are ignored. The profile may be null, in which case userId and
     * activatedTeams are passed as null, and hasManagerPermission is always true here.
     */
    private fun publishProjectState(profileRes: Resource<ProjectEditState>, projectId: String) {
        if (profileRes is Resource.Success) {
            val data = profileRes.get()
            observeProject(
                ProjectParams(
                    projectId = projectId,
                    userId = data.profile?.user,
                    activatedTeams = data.profile?.activatedTeams,
                    hasManagerPermission = true
                )
            )
        }
    }

    override fun onEvent(event: UiEvent) {
        TODO("Not yet implemented")
    }


    /**
     * Looks up the user's timer, stops it locally if it runs on this project, then invokes project
     * deletion and routes each returned status through handleInvokeStatus with a PopBackStack
     * event.
     */
    fun syncTimer() {
        val profile = profileResource.value
        val resource = projectResource.value
        if (profile is Resource.Success  && resource is Resource.Success) {
            val data = profile.get()!!
            val project = resource.get()!!
            viewModelScope.launch {
                // One timestamp is taken so the reset and the saved timer state carry the same
                // time.
                val currentTime = System.currentTimeMillis()
                val timer = getTimer.collect(
                    params = TimerParams(
                        userId = data.profile?.user,
                        activatedTeams = data.profile?.activatedTeams
                    )
                )
                // A running timer on this project is stopped before the project is deleted
                if (timer.status != TimerStatus.Stopped) {
                    // Only a timer whose task belongs to this project is reset; a timer on another
                    // project, or one without a task wrapper, stays as it is.
                    if (timer.taskWrapper?.project?.id == project.project.id) {
                        resetTimer.execute(ResetTimer.Params(currentTime))
                        // The stored state is cleared of task and pause ids but keeps the timer's
                        // previous inSync flag.
                        saveLocalTimerState.execute(SaveTimerState.Params(
                            status = TimerStatus.Stopped,
                            taskId = null,
                            pauseId = null,
                            lastUpdate = currentTime,
                            inSync = timer.inSync
                        ))
                    }
                }
                // Runs in the same coroutine after the timer steps, so deletion begins only once
                // getTimer.collect and any reset and save calls have returned.
                deleteProject.invoke(
                    ProjectParams(
                        projectId = project.project.id,
                        userId = data.profile?.user,
                        activatedTeams = data.profile?.activatedTeams
                    )
                ).collect { status ->
                    handleInvokeStatus(status, event = UiEvent.PopBackStack)
                }
            }
        }
    }

    /**
     * Builds the project from the form using the profile's user id and sends it with that user's
     * activated teams. If either resource is not Success or the form is invalid, nothing happens
     * and no event is raised.
     */
    fun saveProject() {
        val profile = profileResource.value
        val resource = formState.value
        if (profile is Resource.Success && resource is Resource.Success) {
            val data = profile.get()!!
            val formData = resource.get()!!
            if (formData.isValid()) {
                viewModelScope.launch {
                    updateProject(
                        UpdateProjectForUserUseCase.Params(
                            formData.toProject(data.profile?.user),
                            data.profile?.user,
                            data.profile?.activatedTeams
                        )
                    ).collect { status ->
                        handleInvokeStatus(status)
                    }
                }
            }
        }
    }
}
