/*
 * Loads one tag for editing and lets it be updated or deleted. The tag id comes from the
 * navigation arguments, and settingsState merges auth state and user settings. Every successful
 * settings value resubmits the tag query with the profile's user and activated teams. tagState
 * wraps the query flow through initForm, which is given formState and a mapper to TagFormState.
 * updateTag and deleteTag act only when settingsState and formState both hold Success.
 */
package app.tags

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.auth2.AuthRepository
import app.destinations.TagsDestination
import app.destinations.TagsEditDestination
import logging.Logger
import tag.TagEditState
import tag.TagFormState
import app.ui.BaseScreenViewModel
import app.usecase.ActivateUserTag
import app.usecase.LoadTagUseCase
import app.usecase2.TagListUseCase
import app.usecase2.UserPreferencesUseCase2
import app.filters.TagParams
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.base.initForm
import com.quadedor.apps.timesheet.base.initResource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class EditTagViewModel(
    private val accountService: AuthRepository,
    private val observeTag: TagListUseCase,
    private val observeUserSettings: UserPreferencesUseCase2,
    private val updateTag: ActivateUserTag,
    private val deleteTag: LoadTagUseCase,
    private val savedStateHandle: SavedStateHandle,
) : BaseScreenViewModel() {

    /**
     * Starts as Loading, unlike the add screen, so updateTag and deleteTag do nothing until a
     * Success value has been placed here.
     */
    val formState = MutableStateFlow<Resource<TagFormState>>(Resource.Loading)

    /**
     * The mapper keeps only the loaded tag, and initResource is given the "tag_not_found" key as
     * its error.
     */
    val tagState = observeTag.flow.initForm(formState, {
        TagFormState(
            tag = it.tag
        )
    }).initResource(
        error = "tag_not_found"
    ).stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = Resource.Loading
    )

    val settingsState: StateFlow<Resource<TagEditState>> = combine(
        accountService.getAuthStateFlow(),
        observeUserSettings.flow
    ) { authState, userSettings ->
        Resource.Success(
            TagEditState(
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
        val tagId = TagsEditDestination.argsFrom(savedStateHandle).tagId
        Logger.instance.log("Edit Tag: $tagId")
        observeUserSettings(Unit)
        viewModelScope.launch {
            // This collector lives as long as viewModelScope, so settingsState stays subscribed
            // and its upstream stays active for the ViewModel's lifetime. Each new settings value
            // queries the tag again.
            settingsState.collect { res -> createTag(res, tagId) }
        }
    }

    private fun createTag(res: Resource<TagEditState>, tagId: String?) {
        // Loading and error values are ignored, so only loaded settings lead to a query.
        if(res is Resource.Success){
            val c = res.get()
            val profile = c.profile
            observeTag.submit(
                TagParams(
                    tagId ?: "",
                    userId = profile?.user,
                    activatedTeams = profile?.activatedTeams,
                )
            )
        }
    }

    override fun onEvent(event: UiEvent) = TODO("Not yet implemented")

    fun deleteTag(){
        val hasSettings = settingsState.value is Resource.Success
        val hasForm = formState.value is Resource.Success
        if(hasSettings && hasForm){
            val settings = settingsState.value.get()!!
            val form = formState.value.get()!!
            viewModelScope.launch {
                val profile = settings.profile
                // Unlike updateTag there is no isValid check here, and only the id and teamId of
                // the tag rebuilt from the form are sent.
                val tag = form.createTag(profile?.user)
                // Each status is handed to handleInvokeStatus together with a Navigate event for
                // the tags list destination.
                deleteTag.loadWithStatus(
                    TagParams(
                        tagId = tag.id,
                        teamId = tag.teamId,
                        userId = profile?.user,
                        activatedTeams = profile?.activatedTeams,
                    )
                )
                    .collect { status ->
                        handleInvokeStatus(status, UiEvent.Navigate(TagsDestination.asDestination()))
                    }
            }
        }
    }

    fun updateTag(){
        val hasSettings = settingsState.value is Resource.Success
        val hasForm = formState.value is Resource.Success
        if(hasSettings && hasForm){
            val settings = settingsState.value.get()!!
            val form = formState.value.get()!!
            // An invalid form is dropped without a call; a valid one sends the full tag with the
            // user and activated teams.
            if(form.isValid()){
                viewModelScope.launch {
                    val profile = settings.profile
                    updateTag.loadWithStatus(
                        ActivateUserTag.Params(
                            tag = form.createTag(profile?.user),
                            userId = profile?.user,
                            activatedTeams = profile?.activatedTeams,
                        )
                    )
                        .collect { status ->
                            handleInvokeStatus(status)
                        }
                }
            }
        }
    }
}
