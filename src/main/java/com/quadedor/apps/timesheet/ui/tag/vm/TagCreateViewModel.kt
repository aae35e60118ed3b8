/*
 * Backs a tag-creation form. It holds the form state and combines the account and the user
 * preferences into an input state. When createTag is called and the form is valid, it sends a new
 * tag, with the user's name and activated teams, through AddTag and passes each result on.
 */
package com.quadedor.apps.timesheet.ui.tag.vm

import interactors.AddTag

import observers.ObserveUserPreferencesUseCase

import account.AccountService

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import base.BaseViewModel

import tags.TagCreateInput
import tags.TagCreateState

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import results.AuthState

class TagCreateViewModel(
    private val accountService: AccountService,
    private val observeUserPreferences: ObserveUserPreferencesUseCase,
    private val addTag: AddTag,
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    /**
     * Form state, starting as Success with a default TagCreateState.
     */
    val state = MutableStateFlow<AuthState<TagCreateState>>(AuthState.Success(TagCreateState()))
    private val _input = combine(accountService.observeAccount(), observeUserPreferences.flow()) { account, settings ->
        AuthState.Success(TagCreateInput(account.profile, settings))
    }

    /**
     * Stays Idle until the combined flow has emitted for a collector, so createTag does nothing
     * before the account and preferences have been observed.
     */
    val input = _input.stateIn(
        scope = viewModelScope, started = SharingStarted.WhileSubscribed(5_000),
        initialValue = AuthState.Idle
    )

    init {
        observeUserPreferences(Unit)
    }

    /**
     * Works only when input is Success and the form passes isValid; the tag name comes from
     * tagNameFor with the current user, and every result AddTag emits goes to applyProfileState.
     */
    fun createTag() {
        val current = input.value
        if (current is AuthState.Success) {
            val data = current.value
            val tagState = state.value as AuthState.Success
            if (tagState.value.isValid()) {
                viewModelScope.launch {
                    addTag(AddTag.Params(tag = tagState.value.tagNameFor(data.profile?.user), activatedTeams = data.profile?.activatedTeams)).collect {
                        applyProfileState(it)
                    }
                }
            }
        }
    }
}
