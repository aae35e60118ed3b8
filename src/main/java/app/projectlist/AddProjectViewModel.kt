/*
 * Drives a project-creation screen by merging the signed-in profile and user settings into one
 * observable state and keeping the edited form in a separate flow. On submit, the form becomes a
 * project tied to the current user and is sent, along with the profile's activated teams, to the
 * update use case. Each status it reports is handed to the base class, together with a result or
 * back-navigation event.
 */
package app.projectlist

import android.app.Activity
import app.auth2.AuthRepository
import app.destinations.ProjectsCreateDestination
import app.projects.state.ProjectCreateState
import app.projects.state.ProjectFormState
import app.ui.BaseScreenViewModel
import app.usecase.UpdateProjectUseCase
import app.usecase2.UserPreferencesUseCase2
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class AddProjectViewModel(
	private val accountService: AuthRepository,
	private val observeUserSettings: UserPreferencesUseCase2,
	private val addProject: UpdateProjectUseCase,
	private val savedStateHandle: SavedStateHandle,
) : BaseScreenViewModel() {

	/**
	 * Starts as a successful, empty form; submit casts it to Success, so it must hold a Success
	 * whenever submit runs.
	 */
	val mutableState: MutableStateFlow<Resource<ProjectFormState>> =
		MutableStateFlow(Resource.Success(ProjectFormState(null)))

	/**
	 * Stays Loading until both sources have emitted, and keeps them collected for 5 seconds after
	 * the last subscriber leaves.
	 */
	val state: StateFlow<Resource<ProjectCreateState>> =
		combine(
			accountService.getAuthStateFlow(),
			observeUserSettings.flow
		) { userData, userSettings ->
			Resource.Success(
				ProjectCreateState(
					profile = userData.currentProfile(),
					userSettings = userSettings
				)
			)
		}.stateIn(
			viewModelScope,
			SharingStarted.WhileSubscribed(5000),
			Resource.Loading
		)

	init {
		observeUserSettings(Unit)
	}

	override fun onEvent(event: UiEvent) {
		TODO("Not yet implemented")
	}

	fun submit() {
		val args = ProjectsCreateDestination.argsFrom(savedStateHandle)
		val state = state.value
		// Submitting while state is still Loading, or with an invalid form, does nothing.
		if (state is Resource.Success) {
			val data = state.get()!!
			val changes = (mutableState.value as Resource.Success<ProjectFormState>).get()
			if (changes.isValid()) {
				viewModelScope.launch {
					addProject(
						UpdateProjectUseCase.Params(
							changes.toProject(data.profile?.user),
							data.profile?.activatedTeams,
						)
					).collect {
						// Deliver a result to the caller when one was requested, otherwise just navigate back
						handleInvokeStatus(
							it,
							when (args.resultRequest ?: false) {
								// A missing resultRequest argument counts as false, so the screen
								// simply pops back.
								true -> UiEvent.OnResult(Activity.RESULT_OK)
								else -> UiEvent.PopBackStack
							}
						)
					}
				}
			}
		}
	}

}
