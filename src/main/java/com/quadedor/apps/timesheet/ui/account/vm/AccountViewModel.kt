/*
 * Exposes the account screen state by combining the account flow from AccountService with two
 * local flags for sync and refresh activity. synchronize and refresh each collect a Boolean flow
 * from the service into their flag, so uiState changes while those operations run. ReloadAccount
 * events are handled here, and every other event goes to the base class.
 */
package com.quadedor.apps.timesheet.ui.account.vm

import account.AccountService
import model.AccountState
import androidx.lifecycle.viewModelScope
import base.BaseViewModel2
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ui.AuthState
import ui.ReloadAccount
import ui.UiEvent
import analytics.Analytics

class AccountViewModel @Inject constructor(
    private val accountService: AccountService
): BaseViewModel2() {

    private val syncing = MutableStateFlow(false)
    private val refreshing = MutableStateFlow(false)

    /**
     * combine waits until every source has emitted once. Both flags start at false, so the first
     * account value produces Success, and uiState stays Idle until then.
     */
    val uiState = combine(accountService.observeAccount(), syncing, refreshing) { data, isSyncing, isRefreshing ->

        // Combine the three flows into a UI state for this view model
        AuthState.Success(
            data = AccountState(
                account = data,
                isSyncing = isSyncing,
                isRefreshing = isRefreshing
            )
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000L),
        initialValue = AuthState.Idle
    )

    private fun reloadAccount() {
        viewModelScope.launch {
            accountService.reloadAccount()
        }
    }

    override fun handleEvent(event: UiEvent) {
        when (event) {
            is ReloadAccount -> reloadAccount()
            else -> handleCommonEvent(event)
        }
    }

    fun synchronize() {
        viewModelScope.launch {
            Analytics.logEvent("ts_profile_synchronize")

            // Each call starts a new collector. Overlapping calls can both write to syncing, and
            // the last value emitted wins.
            accountService.synchronize(true).collect {
                syncing.emit(it)
            }
        }
    }

    fun refresh() {
        viewModelScope.launch {
            Analytics.logEvent("ts_profile_refresh")

            accountService.refresh().collect {
                refreshing.emit(it)
            }
        }
    }
}
