/*
 * Drives the expense-creation screen for one task. The task id comes from the saved navigation
 * arguments, and each successful profile and settings emission asks for that task again with the
 * current user and activated teams. Task emissions seed the form state, and submitExpense joins
 * the form and profile into an expense that it passes to the expense worker. Both shared flows
 * keep running for five seconds after their last subscriber leaves.
 */
package app.expenses

import logging.Logger
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.auth2.AuthRepository
import app.auth2.AuthState
import app.destinations.ExpensesCreateDestination
import app.filters.TaskParams
import app.state.ExpenseCreateState
import app.state.ExpenseFormState
import app.ui.BaseScreenViewModel
import app.usecase.ExpenseWorker
import app.usecase.ExpenseWorker.Params as ExpenseParams
import app.usecase2.TeamUseCase
import app.usecase2.UserPreferencesUseCase2
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.base.initForm
import com.quadedor.apps.timesheet.base.initResource
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class TaskDetailViewModel(
    private val accountService: AuthRepository,
    private val observeUserSettings: UserPreferencesUseCase2,
    private val observeTask: TeamUseCase,
    private val addExpense: ExpenseWorker,
    private val savedStateHandle: SavedStateHandle,
) : BaseScreenViewModel() {

    /**
     * Starts as Loading until the task flow's initForm step supplies an ExpenseFormState.
     * submitExpense does nothing while this is not Success.
     */
    private val formState: MutableStateFlow<Resource<ExpenseFormState>> = MutableStateFlow(Resource.Loading)

    private val taskState = observeTask.flow
        .initForm(formState, { task ->
            Logger.log("EX: Init Form ${task.task.id}")
            ExpenseFormState(
                task = task.task,
                null,
            )
        })
        .initResource("task_not_found")
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Resource.Loading)

    /**
     * combine emits only after the auth state and the settings have each produced a value, and it
     * emits again whenever either one changes. Until then, subscribers see Loading.
     */
    private val profileState: StateFlow<Resource<ExpenseCreateState>> = combine(
            accountService.getAuthStateFlow(),
            observeUserSettings.flow,
        ) { profile: AuthState<Nothing>, userSettings: UserSettings ->
            Resource.Success(
                ExpenseCreateState(
                    userSettings = userSettings,
                    profile = profile.currentProfile(),
                ),
            )
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Resource.Loading)


    init {
        // Reading the argument through savedStateHandle means the id is still available after the
        // process is recreated.
        val taskId = ExpensesCreateDestination.argsFrom(savedStateHandle).taskId

        // Invoked before profileState is collected in the coroutine below.
        observeUserSettings(Unit)

        // Reload the task for the current user whenever the profile changes
        viewModelScope.launch {
            // This collector lives as long as viewModelScope, so profileState keeps at least one
            // subscriber for the whole life of the ViewModel.
            profileState.collect { resource ->
                Logger.log("EX: $taskId")
                sendTaskUpdate(resource, taskId)
            }
        }
    }

    fun getTaskState() = taskState

    fun getFormState() = formState

    fun getProfileState() = profileState


    override fun onEvent(event: UiEvent) {
        TODO("Not yet implemented")
    }

    fun submitExpense() {
        // Both values must be Success so that the !! unwraps below have a value. An invalid form
        // is dropped without any feedback.
        val hasProfile = profileState.value is Resource.Success
        val hasFormState = formState.value is Resource.Success
        if (hasProfile && hasFormState) {

            val profileResource = profileState.value
            val profile: ExpenseCreateState = profileResource.get()!!
            val formResource = formState.value
            val form: ExpenseFormState = formResource.get()!!
            if (form.isValid()) {
                // user and teams are null when no profile is current, and they are passed on as
                // null.
                val user = profile.profile?.user
                val teams = profile.profile?.activatedTeams

                viewModelScope.launch {
                    addExpense(
                        ExpenseParams(
                            expense = form.buildExpense(user),
                            activatedTeams = teams,
                        ),
                    ).collect { invokeStatus ->
                        handleInvokeStatus(invokeStatus)
                    }
                }
            }
        }
    }

    private fun sendTaskUpdate(resource: Resource<*>, taskId: String) {
        // Loading is ignored, so the task is not requested until the profile and settings are
        // ready. The cast holds because profileState's Success always wraps an ExpenseCreateState.
        if (resource is Resource.Success) {
            val profileData = resource.get() as ExpenseCreateState
            val user = profileData.profile?.user
            val teams = profileData.profile?.activatedTeams
            observeTask(TaskParams(
                taskId = taskId,
                userId = user,
                activatedTeams = teams,
            ))
        }
    }
}
