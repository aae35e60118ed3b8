/*
 * Manages a project screen: it exposes the observed project and the signed-in user's profile with
 * preference flags as state flows. Both flows start as Idle and stop upstream work five seconds
 * after their last subscriber leaves. On construction it refreshes preferences, and on each
 * Success user state it refreshes the project query for this screen's project id. syncTimer acts
 * only when both states are Success: it stops the user's timer if it runs on this project, then
 * deletes the project and passes each emitted state to handleProfileState.
 */
package com.quadedor.apps.timesheet.ui.project.vm

import B6.TimerWithProject
import B7.ProjectNavArgs
import E6.DeleteProjectUseCase
import E6.GetTimerUseCase
import E6.ResetTimerUseCase
import E6.SaveLocalTimerStateUseCase
import F6.ObserveProjectUseCase
import F6.ObserveUserPreferencesUseCase
import G6.ProjectSearchRequest
import G6.UserTeamsRequest
import I6.AccountService
import X7.ProfileAndFlags
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import c7.BaseViewModel
import com.quadedor.apps.timesheet.data.dtos.timer.TimerStatus
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import s6.AuthState
import s6.UiEvent
import s6.withNotFound

class ProjectTabsViewModel(
    private val accountService: AccountService,
    private val userPreferences: ObserveUserPreferencesUseCase,
    private val observeProject: ObserveProjectUseCase,
    private val deleteProject: DeleteProjectUseCase,
    private val getTimer: GetTimerUseCase,

    private val resetTimer: ResetTimerUseCase,
    private val saveLocalTimerState: SaveLocalTimerStateUseCase,
    savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    /**
     * Project id from the navigation arguments; it scopes the refresh query and is compared
     * nowhere else.
     */
    private val projectArgs = ProjectNavArgs.fromSavedStateHandle(savedStateHandle)

    val projectState: StateFlow<AuthState<TimerWithProject>> =
        observeProject.execute().withNotFound("project_not_found")
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AuthState.Idle)

    val userState: StateFlow<AuthState<ProfileAndFlags>> =
        combine(accountService.accountData, userPreferences.execute()) { accountData, userFlags ->
            AuthState.Success(ProfileAndFlags(accountData.profile, userFlags))
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AuthState.Idle)

    init {
        userPreferences.refresh(Unit)

        // Derived state: ensure project is fetched when user becomes authenticated
        viewModelScope.launch {
            // This collector keeps userState subscribed while viewModelScope lives, so the
            // five-second timeout does not stop it.
            userState.collect { state ->
                syncProjectState(state, projectArgs.projectId)
            }
        }
    }

    private fun syncProjectState(state: AuthState<ProfileAndFlags>, projectId: String?) {
        // Idle and any other non-Success state trigger no refresh; a null profile gives null
        // userId and teamIds in the request.
        when (state) {
            is AuthState.Success -> {
                val profile = state.value.profile

                val request = ProjectSearchRequest(
                    userId = profile?.user,
                    teamIds = profile?.activatedTeams,
                    projectId = projectId
                )

                observeProject.refresh(request)
            }

            else -> {}
        }
    }

    fun syncTimer() {
        // Reads snapshots only: if either state is not yet Success, the call does nothing and is
        // not retried later.
        val userState = userState.value
        val projectState = projectState.value

        if (userState is AuthState.Success && projectState is AuthState.Success) {
            val user = userState.value
            val project = projectState.value

            viewModelScope.launch {
                // One timestamp is shared by the reset and the stored local state so both record
                // the same stop time.
                val defaultTime = System.currentTimeMillis()
                val timer = getTimer.execute(
                    UserTeamsRequest(
                        user.profile?.user, user.profile?.activatedTeams
                    )
                )
                // Example: a Running timer whose task project id equals this project's id is
                // stopped; a Stopped timer, or one on another project, is left alone.
                if (timer.status != TimerStatus.Stopped &&
                    timer.taskWrapper?.project?.id == project.project.id
                ) {
                    resetTimer.execute(ResetTimerUseCase.ResetTimerParams(defaultTime))
                    saveLocalTimerState.execute(
                        SaveLocalTimerStateUseCase.SaveLocalTimerStateParams(
                            TimerStatus.Stopped,
                            null,
                            null,
                            defaultTime,
                            timer.inSync
                        )
                    )
                }

                // Runs after the timer step in the same coroutine, so deletion is requested only
                // once any reset call has returned.
                deleteProject.execute(
                    ProjectSearchRequest(
                        userId = user.profile?.user,
                        teamIds = user.profile?.activatedTeams,
                        projectId = project.project.id
                    )
                ).collect { state ->
                    handleProfileState(state, UiEvent.NavigateToHome)
                }
            }
        }
    }
}
