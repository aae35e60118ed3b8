/*
 * Builds a new tag from form input and passes it, with the signed-in profile's user and activated
 * teams, to the ActivateTag use case. formState starts as a blank successful form, uiState merges
 * auth state and user settings, and submitTag reads the current value of both.
 */
package app.tags

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.auth2.AuthRepository
import tag.TagCreateState
import tag.TagFormState
import app.ui.BaseScreenViewModel
import app.usecase.ActivateTag
import app.usecase2.UserPreferencesUseCase2
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class AddTagViewModel(
    private val accountService: AuthRepository,
    private val observeUserSettings: UserPreferencesUseCase2,
    private val addTag: ActivateTag,
    private val savedStateHandle: SavedStateHandle,
) : BaseScreenViewModel() {

    val formState = MutableStateFlow<Resource<TagFormState>>(Resource.Success(TagFormState()))

    /**
     * combine emits only after both sources have emitted once, so uiState stays Loading until auth
     * state and settings are both available; WhileSubscribed(5_000) keeps the upstream running for
     * five seconds after the last collector leaves.
     */
    val uiState: StateFlow<Resource<TagCreateState>> = combine(
        accountService.getAuthStateFlow(),
        observeUserSettings.flow
    ) { authState, userSettings ->
        Resource.Success(
            TagCreateState(
                profile = authState.currentProfile(),
                userSettings = userSettings,
            )
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = Resource.Loading
    )

    init {
        // Invokes the preferences use case once at construction; its flow is one of the two
        // sources of uiState.
        observeUserSettings(Unit)
    }

    fun submitTag(){
        // While uiState has no collector it keeps its Loading initial value, so a submit at that
        // time does nothing.
        if(uiState.value is Resource.Success){
            val d = uiState.value.get()!!
            val c = (formState.value as Resource.Success).get()
            if(c.isValid()){
                viewModelScope.launch {
                    addTag.loadWithStatus(
                        ActivateTag.Params(
                            tag = c.createTag(d.profile?.user),
                            activatedTeams = d.profile?.activatedTeams,
                        )
                    )
                        .collect { status ->
                            handleInvokeStatus(status)
                        }
                }
            }
        }
    }

    override fun onEvent(event: UiEvent) {
        TODO("Not yet implemented")
    }
}
