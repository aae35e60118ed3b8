/*
 * Holds the team-creation form. When the form is valid, it sends AddTeam a request built from the
 * name, description and color fields plus the signed-in user's id, and then emits a
 * navigate-to-home event. The screen state combines the auth state with the selection mode.
 */
package com.quadedor.apps.timesheet.ui.team.vm

import E6.AddTeam
import F6.ObserveAuthState
import I6.AccountService
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import c7.BaseViewModel2
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import p8.CreateState
import p8.CreateTeamState
import s6.UiEvent

class TeamCreateViewModel constructor(
    private val accountService: AccountService,
    private val addTeam: AddTeam,
    private val observeAuthState: ObserveAuthState,
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel2() {
    val form = CreateTeamState()

    val uiState = combine(
        observeAuthState(),
        observeSelectionMode()
    ) { auth, selectionMode ->
        CreateState(auth, selectionMode)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), CreateState.initial())

    init {
        observeAuthState(Unit)
    }

    fun createTeam() {
        if (form.isValid()) {
            viewModelScope.launch {

                addTeam(
                    AddTeam.Params(
                        form.text("name") as String?,
                        form.text("description") as String?,
                        form.value("color") as Int?,
                        accountService.requireUserId()
                    )
                )
                // Runs only after addTeam returns inside the same coroutine, so a throwing call
                // skips navigation; an invalid form launches nothing.
                emitter(UiEvent.NavigateToHome)
            }
        }
    }
}
