/*
 * Runs a task-creation screen. Auth state and two preference flows are combined into
 * settingsState. Each time settingsState becomes Success, the navigation project id is sent to
 * projectRequests, but only while formInput is still Loading. formResource then looks up that
 * project, using the user and teams from the current settings, and builds formInput from the
 * project and the navigation arguments. The order matters, because the lookup reads
 * settingsState.value at request time. saveTask acts only when both states are Success and the
 * form is valid.
 */
package app.sellaren.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.auth2.AuthRepository
import tasks.TaskCreateState
import tasks.TaskFormState
import app.destinations.TasksCreateDestination
import app.filters.ProjectParams
import app.ui.BaseScreenViewModel
import app.usecase.SaveTask
import app.usecase.SelectedProjectUseCase
import app.usecase2.UserPreferencesUseCase
import app.usecase2.UserPreferencesUseCase2
import logging.Logger
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.base.initForm
import com.quadedor.apps.timesheet.base.initResource
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class TaskCreateViewModel(
	private val accountService: AuthRepository,
	private val observeUserSettings: UserPreferencesUseCase,
	private val observeTimerSettings: UserPreferencesUseCase2,
	private val getSelectedProject: SelectedProjectUseCase,
	private val addTask: SaveTask,
	private val savedStateHandle: SavedStateHandle
) : BaseScreenViewModel() {

	/**
	 * With replay 1 and DROP_OLDEST, emit never suspends, and a restarted collector gets the last
	 * requested project id again.
	 */
	private val projectRequests =
		MutableSharedFlow<String?>(replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

	/**
	 * onProjectResource checks this for Loading, so once the form has left Loading, later settings
	 * emissions do not request the navigation project again.
	 */
	val formInput: MutableStateFlow<Resource<TaskFormState>> =
		MutableStateFlow(Resource.Loading)

	/**
	 * After the last subscriber leaves, the upstream flows stay active for another 5 seconds
	 * before stopping.
	 */
	val settingsState: StateFlow<Resource<TaskCreateState>> = combine(
		accountService.getAuthStateFlow(),
		observeTimerSettings.flow,
		observeUserSettings.flow
	) { accountData, userSettings, timerSettings ->
			Resource.Success(
				TaskCreateState(
					profile = accountData.currentProfile(),
					userSettings = userSettings,
					timerSettings = timerSettings
				)
			)
	}.stateIn(
		this.viewModelScope, SharingStarted.WhileSubscribed(stopTimeoutMillis = 5000), Resource.Loading
	)

	/**
	 * flatMapLatest cancels the running lookup whenever selectProject emits a new id.
	 */
	val formResource: StateFlow<Resource<app.model2.ProjectDetails>> = projectRequests.flatMapLatest { id ->
		val projectId = id ?: ""

		// userId and activatedTeams come from a snapshot of settingsState at request time; if
		// settings are not Success yet, both are null.
		getSelectedProject.toFlow(
			SelectedProjectUseCase.SelectedProjectParams(
				ProjectParams(
					projectId = projectId,
					userId = settingsState.value.get()?.profile?.user,
					activatedTeams = settingsState.value.get()?.profile?.activatedTeams,
					onlyActiveProject = true
				)
			)
		)
	}.initForm(
		formInput,
		{
			Logger.AppLoggerInstance.log("TaskCreate: ViewModel: selectedProjectResource init - ${it.project.id}")

			// Dates, type and phone number come from the navigation arguments each time, so they
			// survive a change of project.
			val navArgs = TasksCreateDestination.argsFrom(savedStateHandle)

			TaskFormState(
				projectId = it.project.id,
				startDateTime = navArgs.startDateTime,
				endDateTime = navArgs.endDateTime,
				type = navArgs.type,
				phoneNumber = navArgs.phoneNumber,
			)
		},
		{
			val navArgs = TasksCreateDestination.argsFrom(savedStateHandle)

			Logger.AppLoggerInstance.log("TaskCreate: ViewModel: selectedProjectResource ifNull")

			Resource.Success(
				TaskFormState(
					projectId = "",
					startDateTime = navArgs.startDateTime,
					endDateTime = navArgs.endDateTime,
					type = navArgs.type,
					phoneNumber = navArgs.phoneNumber,
				)
			)
		}
	).initResource("project_not_found").stateIn(
		viewModelScope,
		SharingStarted.WhileSubscribed(stopTimeoutMillis = 5000),
		Resource.Loading
	)

	init {
		val navArgs = TasksCreateDestination.argsFrom(savedStateHandle)
		val projectId = navArgs.projectId

		observeUserSettings(Unit)
		observeTimerSettings(Unit)

		viewModelScope.launch {
			// Every settings emission is checked, not only the first one, so a request can follow
			// a later Success.
			settingsState.collect {
				onProjectResource(it, projectId)
			}
		}

		// Keeps the form resource flow collected
		viewModelScope.launch {
			// Without this collector, WhileSubscribed would not run the project lookup while the
			// UI is not subscribed.
			formResource.collect {

			}
		}
	}

	override fun onEvent(event: UiEvent) {
		TODO("Not yet implemented")
	}

	private fun onProjectResource(resource: Resource<*>, projectId: String?) {
		if (resource is Resource.Success<*>) {
			viewModelScope.launch {

				if (formInput.value is Resource.Loading) {
					Logger.AppLoggerInstance.log("TaskCreate: ViewModel: Start form is Loading - $projectId")
					projectRequests.emit(projectId)
				}
			}
		}
	}

	fun saveTask() {
		if (
			settingsState.value is Resource.Success<*> &&
			formInput.value is Resource.Success<*>
		) {
			val data = settingsState.value.get()!!
			val form = formInput.value.get()!!

			if (form.isValid()) {
				// A single timestamp is used for the task, its tags and the save parameters so
				// that they agree.
				val now = System.currentTimeMillis()
				val userId = data.profile?.user
				val activatedTeams = data.profile?.activatedTeams
				val task = form.toTask(
					targetUserId = userId,
					continuedId = null,
					timestamp = now
				)
				// The tags are built with the new task's id, which links them to the task.
				val tags = form.toTaskTags(
					taskId = task.id,
					targetUserId = userId,
					timestamp = now
				)

				val params = SaveTask.Params(
					task = task,
					taskTags = tags,
					activatedTeams = activatedTeams,
					currentTimestamp = now
				)

				viewModelScope.launch {
					// Each status emitted by the save flow is passed to handleInvokeStatus.
					addTask(params).collect {
						handleInvokeStatus(it)
					}
				}
			}
		}
	}

	/**
	 * This emits whatever state the form is in, unlike onProjectResource, so the user can switch
	 * projects after the form has loaded.
	 */
	fun selectProject(projectId: String) {
		viewModelScope.launch {
			Logger.AppLoggerInstance.log("TaskCreate: ViewModel: Set Selected Project - $projectId")
			projectRequests.emit(projectId)
		}
	}
}
