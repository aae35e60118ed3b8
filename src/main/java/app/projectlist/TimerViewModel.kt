package app.projectlist

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.auth2.AuthRepository
import app.destinations.ProjectsShowDestination
import app.filters.ProjectParams
import app.filters.TimerParams
import app.model2.ProjectDetails
import app.projects.state.ProjectTabsState
import app.ui.BaseScreenViewModel
import app.usecase.ProjectSyncWork
import app.usecase.ResetTimer
import app.usecase.SaveTimerState
import app.usecase.TimerSaveUseCase
import app.usecase2.ProjectListUseCase
import app.usecase2.UserPreferencesUseCase2
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.base.initResource
import com.quadedor.apps.timesheet.data.dtos.timer.TimerStatus
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * View model for a project screen
 * @param accountService The authentication repository
 * @param observeUserSettings The use case to observe the user settings
 * @param observeProject The use case to observe the project
 * @param deleteProject The use case to delete the project
 * @param getTimer The use case to get the timer
 * @param resetTimer The use case to reset the timer
 * @param saveLocalTimerState The use case to save the local timer state
 * @param savedStateHandle State handle to receive navigation arguments
 */
class TimerViewModel(
    private val accountService: AuthRepository,
    private val observeUserSettings: UserPreferencesUseCase2,
    private val observeProject: ProjectListUseCase,
    private val deleteProject: ProjectSyncWork,
    private val getTimer: TimerSaveUseCase,
    private val resetTimer: ResetTimer,
    private val saveLocalTimerState: SaveTimerState,
    private val savedStateHandle: SavedStateHandle
) : BaseScreenViewModel() {

    /**
     * Starts as Loading and keeps the upstream alive for 5000 ms after the last subscriber leaves,
     * so short gaps do not restart the query.
     */
    val projectResource: StateFlow<Resource<ProjectDetails>> =
        observeProject.flow.initResource("project_not_found")
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5000),
                Resource.Loading
            )

    val userSettingsResource: StateFlow<Resource<ProjectTabsState>> =
        accountService.getAuthStateFlow().combine(observeUserSettings.output) { authState, userSettings ->
            Resource.Success(ProjectTabsState(authState.currentProfile(), userSettings))
        }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            Resource.Loading
        )

    init {
        val projectArgs = ProjectsShowDestination.argsFrom(savedStateHandle)
        val projectId = projectArgs.projectId
        // Starts the settings use case so that its output emits into userSettingsResource.
        observeUserSettings(Unit)
        viewModelScope.launch {
            // This collector keeps userSettingsResource subscribed for the whole viewModelScope.
            // Every new Success, such as a profile or team change, re-issues the project query.
            // Loading emissions are ignored.
            userSettingsResource.collect { resource ->
                syncProfileToProject(resource, projectId)
            }
        }

    }

    private fun syncProfileToProject(
        resource: Resource<ProjectTabsState>,
        projectId: String
    ) {
        if (resource is Resource.Success) {
            val tabs = resource.get()
            val profile = tabs.profile
            val userId = profile?.user
            val teamIds = profile?.activatedTeams
            // With no profile, both userId and activatedTeams are passed as null.
            observeProject(ProjectParams(projectId = projectId, userId = userId, activatedTeams = teamIds))
        }
    }

    override fun onEvent(event: UiEvent) {
        TODO("Not yet implemented")
    }

    fun stopTimer() {
        // If either resource has not loaded, stopTimer does nothing and does not retry later.
        val isUserSettingsLoaded = userSettingsResource.value is Resource.Success
        val isProjectLoaded = projectResource.value is Resource.Success

        // Return early if not ready
        if (!isUserSettingsLoaded || !isProjectLoaded) return

        // Both values were just checked to be Resource.Success, which is what makes the !!
        // assertions hold here.
        val tabs = userSettingsResource.value.get()!!
        val details = projectResource.value.get()!!

        // The deletion below always runs, whether or not a matching timer was stopped. Each status
        // it emits goes to handleInvokeStatus with PopBackStack.
        viewModelScope.launch {
            // One timestamp is shared by the reset and the saved state, so both record the same
            // stop moment.
            val timestamp = System.currentTimeMillis()
            // Grab current state
            val currentTimer = getTimer(
                TimerParams(
                    userId = tabs.profile?.user,
                    activatedTeams = tabs.profile?.activatedTeams,
                )
            )

            // Logic check: Just stop the timer if the running timer matches the project we are deleting
            if (
                currentTimer.status != TimerStatus.Stopped &&
                currentTimer.taskWrapper?.project?.id == details.project.id
            ) {
                // 1. Finish the session locally
                resetTimer(ResetTimer.Params(timestamp))

                // The timer is stored as stopped with no timer or task blueprint, but the previous
                // inSync flag is carried over unchanged.
                saveLocalTimerState(
                    SaveTimerState.Params(
                        status = TimerStatus.Stopped,
                        taskId = null,
                        pauseId = null,
                        lastUpdate = timestamp,
                        inSync = currentTimer.inSync,
                    )
                )
            }

            // 2. Perform the actual project deletion
            deleteProject
                .loadWithStatus(
                    ProjectParams(
                        projectId = details.project.id,
                        userId = tabs.profile?.user,
                        activatedTeams = tabs.profile?.activatedTeams
                    )
                )
                .collect { status ->
                    handleInvokeStatus(
                        status,
                        UiEvent.PopBackStack
                    )
                }
        }
    }

}
