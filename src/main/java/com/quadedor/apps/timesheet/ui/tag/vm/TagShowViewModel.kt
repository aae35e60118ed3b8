/*
 * Drives a tag detail screen: the tag id is read from the navigation arguments once, and every
 * account and preferences combination re-targets both the tag observer and the tag-project
 * statistics observer to that id and the user's profile. tagState, statisticsState and
 * profileState each turn an upstream flow into a StateFlow that starts as AuthState.Idle.
 * observeUserPreferences is invoked with Unit in init before profileState is collected.
 * loadStatistics acts only when both profileState and tagState currently hold Success values.
 */
package com.quadedor.apps.timesheet.ui.tag.vm

import account.AccountService
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import details.TagDetails
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import navigation.TagListRoute
import navigation.TagShowRoute
import observers.ObserveStatisticsTagProject
import observers.ObserveTag
import observers.ObserveUserPreferencesUseCase
import queries.StatisticsQuery
import queries.TagQuery
import state.TagShowState
import ui.AuthState
import ui.UiEvent
import ui.orNotFound
import usecases.DeleteTag
import viewmodel.BaseViewModel

class TagShowViewModel constructor(
    private val accountService: AccountService,
    private val observeUserPreferences: ObserveUserPreferencesUseCase,
    private val observeTag: ObserveTag,
    private val deleteTag: DeleteTag,
    private val observeStatisticsTagProject: ObserveStatisticsTagProject,
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    /**
     * orNotFound is applied with the key "tag_not_found" before the result is held as a StateFlow.
     */
    val tagState =
        observeTag.observe()
            .orNotFound("tag_not_found")
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = AuthState.Idle
            )

    val statisticsState =
        observeStatisticsTagProject.observe()
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = AuthState.Idle
            )

    /**
     * Emits only after both the account and preferences flows have produced a value; each later
     * emission from either reruns loadTagData through the init collector.
     */
    val profileState =
        combine(
            accountService.observeAccount(),
            observeUserPreferences.observe()
        ) { account, preferences ->
            AuthState.Success(TagShowState(account.profile, preferences))
        }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = AuthState.Idle
            )

    init {
        // The id is captured once here and passed to every loadTagData call.
        val tagId = TagShowRoute.from(savedStateHandle).tagId
        observeUserPreferences(Unit)
        viewModelScope.launch {
            // Idle values fall into loadTagData's else branch, so no query is issued until the
            // first Success.
            profileState.collect {
                loadTagData(it, tagId)
            }
        }
    }

    @Suppress("unchecked_cast")
    private fun loadTagData(state: AuthState, tagId: String) {
        when (state) {
            is AuthState.Success -> {
                val data = state.data as TagShowState
                observeTag(
                    TagQuery(
                        tagId = tagId,
                        userId = data.profile?.user,
                        teamIds = data.profile?.activatedTeams
                    )
                )
                // The first argument is null; the query uses the same user, activated teams and
                // tag id as the tag query above.
                observeStatisticsTagProject(
                    StatisticsQuery(
                        null,
                        data.profile?.user,
                        data.profile?.activatedTeams,
                        tagId = tagId
                    )
                )
            }

            else -> {}
        }
    }

    fun loadStatistics() {
        // Both states are read at call time, so nothing runs if either is still Idle or not
        // Success.
        val isProfileSuccess = profileState.value is AuthState.Success
        val isTagSuccess = tagState.value is AuthState.Success
        if (isProfileSuccess && isTagSuccess) {
            // These non-null assertions rely on the Success checks just above.
            val profile = profileState.value.data!! as TagShowState
            val tag = tagState.value.data!! as TagDetails
            viewModelScope.launch {
                // The query carries the tag's own id and team id plus the profile's user and
                // activated teams; each emitted result goes to applyProfile with a ProfileUpdated
                // event for the tag list route.
                deleteTag(
                    TagQuery(
                        tagId = tag.tag.id,
                        teamId = tag.tag.teamId,
                        userId = profile.profile?.user,
                        teamIds = profile.profile?.activatedTeams
                    )
                ).collect { result ->
                    result.applyProfile(
                        event = UiEvent.ProfileUpdated(TagListRoute.create())
                    )
                }
            }
        }
    }
}
