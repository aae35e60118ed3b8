/*
 * Drives the screen that edits or deletes one tag. The tag id comes from the saved navigation
 * arguments. Once the combined account and preferences flow yields a Success, the tag with that id
 * is observed, and its emissions are mapped to TagEditState and exposed as tagState. Save and
 * delete read the current profile and the TagEditState held in preferencesState, and act only when
 * both are Success. Each result goes to handleResult, and delete also passes a navigation event to
 * the tag list.
 */
package com.quadedor.apps.timesheet.ui.tag.vm

import account.AccountService
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import destinations.TagEditDestination
import destinations.TagListDestination
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import logging.Logger
import models.ProfileData
import models.TagEditState
import observers.ObserveTag
import observers.ObserveUserPreferencesUseCase
import state.AuthState
import state.UiEvent
import state.errorOnEmpty
import state.mapToState
import tagactions.DeleteTag
import tagactions.UpdateTagUseCase
import tagparams.TagParams
import tags.ObservedTag

class TagEditViewModel(private val accountService: AccountService,
                       private val observeTag: ObserveTag,
                       private val observeUserPreferences: ObserveUserPreferencesUseCase,
                       private val updateTag: UpdateTagUseCase,
                       private val deleteTag: DeleteTag,
                       private val savedStateHandle: SavedStateHandle): BaseViewModel() {

    val preferencesState =
        MutableStateFlow<AuthState>(AuthState.Idle)

    /**
     * Stays Idle until the first subscriber arrives. After the last subscriber leaves, stateIn
     * keeps the upstream running for 5000 ms, so a resubscription within that window reuses it
     * instead of starting over.
     */
    val tagState: StateFlow<AuthState> =
        observeTag.flow
            .mapToState(preferencesState, TagMapper)
            .errorOnEmpty("tag_not_found")
            .stateIn(
                scope = this.viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = AuthState.Idle
            )

    /**
     * Emits nothing until both the account flow and the preferences flow have produced a value.
     * After that, combine re-emits on every change of either. The profile inside the account may
     * be null, which is why later reads use profile?.
     */
    val profileState: StateFlow<AuthState> =
        combine(accountService.observeAccount(), observeUserPreferences.flow)
        { account, preferences -> AuthState.Success(ProfileData(account.profile, preferences)) }
            .stateIn(
                scope = this.viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = AuthState.Idle
            )

    init {

        val tagId = TagEditDestination.argsFrom(this.savedStateHandle).tagId
        Logger.d("Edit Tag: $tagId")

        // Triggers the preferences use case whose flow is one of profileState's two inputs.
        observeUserPreferences(Unit)

        // Once the profile is known, start observing the tag being edited
        viewModelScope.launch {
            profileState.collect { onProfileState(it, tagId) }
        }
    }

    /**
     * Idle and other non-Success states are ignored. Every Success, including later ones after the
     * account or preferences change, calls observeTag again with cancel = true.
     */
    private fun onProfileState(state: AuthState, tagId: String) {
        if (state is AuthState.Success) {
            val profileData = state.data as ProfileData
            observeTag(
                TagParams(
                    id = tagId,
                    user = profileData.profile?.user,
                    activatedTeams = profileData.profile?.activatedTeams,
                    cancel = true,
                )
            )
        }
    }

    fun removeTag() {
        // Unless both states are Success, the call does nothing and reports nothing. The data in
        // preferencesState is cast to TagEditState, so a Success holding any other type throws
        // here.
        if (profileState.value is AuthState.Success && preferencesState.value is AuthState.Success) {
            val profile = (profileState.value as AuthState.Success).data as ProfileData
            val data = (preferencesState.value as AuthState.Success).data as TagEditState
            viewModelScope.launch {
                val tag = data.toTag(profile.profile?.user)
                deleteTag(
                    TagParams(
                        id = tag.id,
                        teamId = tag.teamId,
                        user = profile.profile?.user,
                        activatedTeams = profile.profile?.activatedTeams
                    )
                ).collect {
                    // Each emission of the delete flow is handled, with the navigation event to
                    // the tag list passed along.
                    handleResult(it, UiEvent.Navigate(TagListDestination.route))
                }
            }
        }
    }

    fun saveTag() {
        if (profileState.value is AuthState.Success && preferencesState.value is AuthState.Success) {
            val profile = (profileState.value as AuthState.Success).data as ProfileData
            val data = (preferencesState.value as AuthState.Success).data as TagEditState
            // An invalid form is not saved and gives no feedback. Deletion has no such validity
            // check.
            if (data.isValid) {
                viewModelScope.launch {
                    updateTag(
                        UpdateTagUseCase.Params(
                            tag = data.toTag(profile.profile?.user),
                            user = profile.profile?.user,
                            activatedTeams = profile.profile?.activatedTeams
                        )
                    ).collect {
                        handleResult(it)
                    }
                }
            }
        }
    }

    /**
     * Wraps each observed tag in a new TagEditState; it is the mapper tagState passes to
     * mapToState.
     */
    private object TagMapper : (ObservedTag) -> TagEditState {

        override fun invoke(source: ObservedTag): TagEditState = TagEditState(source.tag)
    }
}
