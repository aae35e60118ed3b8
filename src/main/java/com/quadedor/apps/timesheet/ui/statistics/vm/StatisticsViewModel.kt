/*
 * Keeps a set of statistics views in step with the account, the user preferences, the task-list
 * filter and a search text. The four inputs are combined into one state that starts as Idle. A
 * collector started in init turns each Success state into a StatisticsQuery and passes it to each
 * statistics use case. The use-case flows are exposed as their own state flows, each starting as
 * Idle.
 */
package com.quadedor.apps.timesheet.ui.statistics.vm

import observers.ObserveStatistics
import observers.ObserveStatisticsProgress
import observers.ObserveStatisticsProject
import observers.ObserveStatisticsTag
import observers.ObserveStatisticsWeekly
import observers.ObserveTaskListFilter
import observers.ObserveUserPreferencesUseCase

import queries.StatisticsQuery

import account.AccountService

import androidx.lifecycle.viewModelScope

import base.BaseViewModel2

import statistics.StatisticsInput

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import results.AuthState

class StatisticsViewModel(
    private val accountService: AccountService,
    private val observeUserPreferences: ObserveUserPreferencesUseCase,
    private val observeTaskListFilter: ObserveTaskListFilter,
    private val observeStatistics: ObserveStatistics,
    private val observeStatisticsProgress: ObserveStatisticsProgress,
    private val observeStatisticsWeekly: ObserveStatisticsWeekly,
    private val observeStatisticsProject: ObserveStatisticsProject,
    private val observeStatisticsTag: ObserveStatisticsTag,
) : BaseViewModel2() {

    /**
     * Search text, null until updateQuery runs; because a StateFlow always has a value, it never
     * holds back the combine below.
     */
    private val query = MutableStateFlow<String?>(null)
    private val loading = MutableStateFlow(false)

    /**
     * Emits only after the account, preference and filter flows have each emitted once; after
     * that, a change in any of the four sources yields a fresh StatisticsInput.
     */
    private val input = combine(accountService.observeAccount(), observeUserPreferences.flow(), query, observeTaskListFilter.flow()) { account, settings, text, taskListFilter ->
        AuthState.Success(StatisticsInput(profile = account.profile, settings = settings, text = text, filter = taskListFilter))
    }

    /**
     * The collector in init counts as a subscriber, so sharing stays active for the view model's
     * whole life instead of stopping 5 seconds after the screen stops observing.
     */
    val state = input.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AuthState.Idle)

    /**
     * This and the flows below only expose results; handleAuthState feeds them queries, and each
     * reads Idle until its use case emits.
     */
    val statistics = observeStatistics.flow().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AuthState.Idle)

    val progress = observeStatisticsProgress.flow().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AuthState.Idle)

    val weekly = observeStatisticsWeekly.flow().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AuthState.Idle)

    val project = observeStatisticsProject.flow().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AuthState.Idle)

    val tag = observeStatisticsTag.flow().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AuthState.Idle)

    init {
        observeUserPreferences(Unit)
        observeTaskListFilter(Unit)
        viewModelScope.launch {
            state.collect {
               handleAuthState(it)
            }
        }
    }

    /**
     * Idle is ignored; for Success, one StatisticsQuery is built and the same instance goes to
     * every use case, so all views share the same text, user, teams and filter.
     */
    private fun handleAuthState(authState: AuthState<StatisticsInput>) {
        if (authState is AuthState.Success) {
            val user = authState.value.profile?.user
            val activatedTeams = authState.value.profile?.activatedTeams
            val text = authState.value.text
            val query = StatisticsQuery(text = text, user = user, activatedTeams = activatedTeams, filter = authState.value.filter)
            observeStatistics(query)
            observeStatisticsProgress(query)
            observeStatisticsWeekly(query)
            observeStatisticsTag(query)
            // Project statistics are only loaded when no search text is set.
            if (text.isNullOrEmpty()) {
                observeStatisticsProject(query)
            }
        }
    }

    /**
     * MutableStateFlow drops a value equal to the current one, so queries are rebuilt only when
     * the text really changes, e.g. null to "design" triggers one rerun, but "design" twice does
     * not.
     */
    fun updateQuery(text: String?) {
        viewModelScope.launch {
            query.emit(text)
        }
    }
}
