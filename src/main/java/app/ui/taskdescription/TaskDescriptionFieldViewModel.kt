/*
 * Holds the state a task description field needs. It exposes a list of descriptions taken from the
 * task use case, and a profile state that pairs the current profile with the user settings.
 * Creating the view model invokes the settings use case and starts collecting the profile state. A
 * submitted description is sent back to the task use case only once that state has loaded.
 */
package app.ui.taskdescription

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth2.AuthRepository
import app.filters.TaskDescriptionParams
import app.usecase2.TaskUseCase
import app.usecase2.UserPreferencesUseCase2
import com.quadedor.apps.timesheet.base.Resource
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class TaskDescriptionFieldViewModel(
    private val accountService: AuthRepository,
    private val observeUserSettings: UserPreferencesUseCase2,
    private val observeDescriptions: TaskUseCase,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * The upstream stays active for 5 seconds after the last collector leaves, and it starts as an
     * empty list.
     */
    val descriptions = observeDescriptions.flow
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            emptyList()
        )

    /**
     * Combine waits until both the auth flow and the settings flow have emitted, so until then
     * this holds Resource.Loading.
     */
    val profileState = combine(
        accountService.getAuthStateFlow(),
        observeUserSettings.flow,
    ) { authState, userSettings ->
        Resource.Success(TaskDescriptionFieldState(authState.currentProfile(), userSettings))
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        Resource.Loading
    )

    init {
        observeUserSettings(Unit)

        viewModelScope.launch {
            // This collector runs for as long as viewModelScope does, so WhileSubscribed never
            // stops the upstream and profileState.value stays current for submitTaskDescription.
            profileState.collect(::applyResource)
        }
    }

    private fun applyResource(resource: Resource<TaskDescriptionFieldState>) {
    }

    fun submitTaskDescription(project: String?, description: String?) {
        (profileState.value.takeIf {
            // A Loading state, a null description or an empty description all make takeIf return
            // null, so nothing is sent.
            it is Resource.Success<*> && description != null && description.isNotEmpty()
        } as? Resource.Success<TaskDescriptionFieldState>)
            ?.run {
                val state = get()
                // If the autocomplete setting is off, the description is dropped even when
                // everything else is valid.
                if (state.userSettings.appearanceAutocompleteTaskDescription) {
                    observeDescriptions(
                        TaskDescriptionParams(
                            project,
                            state.profile?.user,
                            state.profile?.activatedTeams,
                            description
                        )
                    )
                }
            }

    }


}
