/*
 * Builds the automation list screen's state by combining account data, user preferences and the
 * search text into a profile state, and turns each successful profile state into a query for the
 * paged list and counter use cases. The counter and profile state are state flows shared while
 * subscribed, and init keeps a collector on both for the view model's lifetime. UI events change
 * the selection or mode, or push new search text through searchQueryFlow, which rebuilds the
 * profile state and re-runs the queries. Deleting reuses that query with the current selection
 * added, then clears the selection.
 */
package com.quadedor.apps.timesheet.ui.automation.vm

import accounts.AccountService
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import automations.DeleteSelectedAutomationsUseCase
import com.quadedor.apps.timesheet.service.automation.AutomationService
import configs.PagingDefaults
import flags.FeatureFlags
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import logging.Logger
import modes.SelectionMode
import observers.ObserveAutomationsCounterUseCase
import observers.ObserveAutomationsPagedUseCase
import observers.ObserveUserPreferencesUseCase
import preferences.UserPreferences
import profiles.ProfileData
import queries.AutomationQuery
import scheduling.Scheduler
import selections.Selection
import uistate.AuthState
import uistate.ItemClicked
import uistate.Refresh
import uistate.Reset
import uistate.UiEvent
import viewmodel.SelectableViewModel

class AutomationListViewModel(
    private val accountService: AccountService,
    private val userPreferences: UserPreferences,
    private val observeUserPreferences: ObserveUserPreferencesUseCase,
    private val observeAutomationsPaged: ObserveAutomationsPagedUseCase,
    private val observeAutomationsCounter: ObserveAutomationsCounterUseCase,
    private val deleteSelectedAutomations: DeleteSelectedAutomationsUseCase,
    private val workManager: Scheduler,
    private val savedStateHandle: SavedStateHandle

) : SelectableViewModel() {

    /**
     * The write runs in viewModelScope, so it is cancelled if the view model is cleared first.
     */
    fun putPreference(key: FeatureFlags.PreferenceKey, value: Any?) {
        viewModelScope.launch {
            userPreferences.put(key, value)
        }
    }


    /**
     * Null means no search text and lets combine emit without waiting for user input.
     */
    private val searchQueryFlow = MutableStateFlow<String?>(null)


    /**
     * cachedIn keeps loaded pages in viewModelScope so a new collector reuses them instead of
     * reloading.
     */
    val pagedAutomations = observeAutomationsPaged().cachedIn(viewModelScope)


    /**
     * Does nothing while the profile state is still Idle, i.e. before all three combined sources
     * have emitted.
     */
    fun deleteSelected() {
        if (profileState.value is AuthState.Success) {
            val data = (profileState.value as AuthState.Success).data

            viewModelScope.launch {
                deleteSelectedAutomations(
                    AutomationQuery(
                        pagingConfig = PagingDefaults.config(),
                        userId = data?.profile?.user,
                        filter = data?.query,
                        selection = selection.value,
                        teamActivations = data?.profile?.activatedTeams
                    )
                )
                // Runs only after the delete call returns inside the same coroutine.
                clearSelection()
            }
        }
    }

    /**
     * Reads 0 until the counter emits; upstream stays active for 5 seconds after the last
     * subscriber leaves.
     */
    val automationCounter = observeAutomationsCounter().stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = 0
    )

    /**
     * combine waits for one value from each source, then emits again whenever any of them changes.
     */
    val profileState = combine(
        accountService.accountData(),
        observeUserPreferences(),
        searchQueryFlow
    ) { account, settings, query -> AuthState.Success(ProfileData(account.profile, settings, query)) }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = AuthState.Idle
        )


    /**
     * Placed after the property initializers, so the flows collected here already exist.
     */
    init {

        observeUserPreferences(Unit)

        viewModelScope.launch {
            // This collector keeps automationCounter subscribed and logs each new count.
            automationCounter.collect {
                Logger.log("Automation Counter: ${automationCounter.value}")
            }
        }


        viewModelScope.launch {
            // Collecting here keeps profileState active even without UI subscribers, so every
            // profile change reaches handleProfileState.
            profileState.collect {
                handleProfileState(it)
            }
        }


    }

    private fun handleProfileState(state: AuthState) {
        if (state is AuthState.Success) {
            val data = state.data
            // Drops any selection made under the previous account, preferences or search text
            // before the queries change.
            clearSelection()

            // The selection is left at its default for the observed queries
            val query = AutomationQuery(
                pagingConfig = PagingDefaults.config(),
                userId = data.profile?.user,
                filter = data.query,
                teamActivations = data.profile?.activatedTeams
            )
            observeAutomationsCounter(query)
            observeAutomationsPaged(query)
        }

    }


    private fun emitSearchQuery(query: String?) {
        viewModelScope.launch {
            // A MutableStateFlow ignores a value equal to its current one, so re-sending the same
            // text triggers nothing.
            searchQueryFlow.emit(query)

        }
    }

    /**
     * Refresh copies the current count into the selection total, which is 0 if the counter has not
     * emitted yet.
     */
    override fun handleEvent(event: UiEvent) {
        when (event) {
            is ItemClicked -> onItemClicked(event)
            is Refresh -> setSelection(Selection.copy(total = automationCounter.value))
            is Reset -> setSelection(Selection.empty())
            is UiEvent.SearchClicked -> setMode(
                SelectionMode.Search
            )

            is UiEvent.DrawerClicked -> setMode(
                SelectionMode.Drawer
            )

            is UiEvent.SearchChanged -> emitSearchQuery(event.query)
        }
    }


    fun startService(context: Context) {
        AutomationService.start(context)
    }


}
