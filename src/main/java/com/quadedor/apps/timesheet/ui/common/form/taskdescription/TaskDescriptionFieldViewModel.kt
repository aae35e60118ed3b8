/*
 * Serves a description field. descriptions mirrors the descriptions use case's flow, and state
 * merges the account and user preferences into AuthState.Success. init starts preferences
 * observation and collects state. submitDescription uses the latest state to request storing a
 * non-empty description.
 */
package com.quadedor.apps.timesheet.ui.common.form.taskdescription

import F6.ObserveDescriptionsUseCase
import F6.ObserveUserPreferencesUseCase
import G6.TaskDescriptionRequest
import I6.AccountService
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import o7.UserProfileState
import s6.AuthState
import x6.AppConfig

class TaskDescriptionFieldViewModel(
    private val accountService: AccountService,
    private val observeUserPreferences: ObserveUserPreferencesUseCase,
    private val observeDescriptions: ObserveDescriptionsUseCase,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * After the last collector leaves, the upstream stays active for 5000 ms, so short gaps do not
     * restart it. New collectors first see an empty list.
     */
    val descriptions = observeDescriptions.flow.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5L.seconds.inWholeMilliseconds),
        emptyList()
    )

    /**
     * combine waits for a first value from both flows, so state stays Idle until the account and
     * the preferences have each emitted.
     */
    val state = combine(
        accountService.observeAccount(),
        observeUserPreferences.flow
    ) { account, userPreferences ->
        AuthState.Success(
            UserProfileState(
                account.profile,
                userPreferences,
            ),
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5L.seconds.inWholeMilliseconds),
        AuthState.Idle
    )

    init {
        observeUserPreferences(Unit)
        viewModelScope.launch {
            // This collector counts as a subscriber, so the combined upstream stays active for as
            // long as viewModelScope lives.
            state.collect(::applyState)
        }
    }

    fun submitDescription(projectId: String, description: String?) {
        when (val state = state.value) {
            is AuthState.Success -> {
                if (description?.isNotEmpty() == true) {
                    val preferences = state.data.preferences

                    // The description is stored only when the value under the store-descriptions
                    // key equals true. Null preferences, a missing key or any other value skip the
                    // request.
                    if (preferences?.get(AppConfig.getInstance().storeDescriptionsKey()) == true) {
                        observeDescriptions(
                            TaskDescriptionRequest(
                                projectId,
                                state.data.profile?.user,
                                state.data.profile?.activatedTeams,
                                description,
                            )
                        )
                    }
                }
            }
            else -> {}
        }
    }

    private fun applyState(state: AuthState) {}
}
