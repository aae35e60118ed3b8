/*
 * Drives the export screen. Account and user preferences are combined into fieldsState, and each
 * successful combination triggers a refresh of the export filter source. filterOutput narrows the
 * observed filter to a field chosen in saved state. startExport reads the current snapshots of
 * both states, then saves the filter and runs the export concurrently, posting each result as an
 * event.
 */
package com.quadedor.apps.timesheet.ui.export.vm

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import B7.ExportSelections
import c7.BaseViewModel
import E6.ExportInteractor
import E6.SaveExportFilter
import F6.ObserveExportFilter
import F6.ObserveUserPreferencesUseCase
import G7.ExportData
import G7.ExportFilterState
import I6.AccountService
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import s6.AuthState
import s6.ExportResultEvent
import s6.combineWithFilter
import s6.withNotFound
import v8.Analytics

class ExportViewModel(
    private val accountService: AccountService,
    private val observeUserPreferences: ObserveUserPreferencesUseCase,
    private val observeExportFilter: ObserveExportFilter,
    private val saveExportFilter: SaveExportFilter,
    private val exportInteractor: ExportInteractor,
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    val filterState = MutableStateFlow<AuthState>(AuthState.Idle)
    /**
     * Sharing stops five seconds after the last subscriber leaves. Until the first value arrives,
     * subscribers see Idle.
     */
    val filterOutput = observeExportFilter()
        .combineWithFilter(filterState) { dto ->
            // A selection passed in the saved state narrows the filter to that single entry
            val fields = ExportSelections.fromSavedState(savedStateHandle)
            when (val selectedField = fields.selectedFields()) {
                // A null selection leaves the loaded exported fields unchanged.
                null -> ExportFilterState(dto)
                else -> ExportFilterState(dto.copy(exportedFields = setOf(selectedField)))
            }
        }
        .withNotFound("filter_not_found")
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AuthState.Idle)

    /**
     * Emits Success once both sources have produced a value, and again whenever either one
     * changes. The initial Idle comes only from stateIn.
     */
    val fieldsState = combine(
        accountService.observeAccount(),
        observeUserPreferences()
    ) { account, preferences ->
        AuthState.Success(ExportData(account.user(), preferences))
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AuthState.Idle)

    init {
        observeUserPreferences.refresh(Unit)

        // This collector keeps fieldsState subscribed for the life of viewModelScope, so the
        // WhileSubscribed timeout never stops it.
        viewModelScope.launch {
            fieldsState.collect { onAuthState(it) }
        }
    }

    private fun onAuthState(state: AuthState) {
        // The filter refresh waits until account and preferences are available, and it reruns on
        // every new Success.
        if (state is AuthState.Success) {
            observeExportFilter.refresh(Unit)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun startExport() {
        val hasAccount = fieldsState.value is AuthState.Success
        val hasExportFilter = filterState.value is AuthState.Success

        // If either state is anything other than Success, the call does nothing.
        if (hasAccount && hasExportFilter) {
            val exportData = fieldsState.value.payload()!! as ExportData
            val exportFilter = filterState.value.payload()!! as ExportFilterState

            if (exportFilter.isValid()) {
                // The save and the export run in separate coroutines, with no ordering between
                // them.
                viewModelScope.launch { saveExportFilter(exportFilter.dto()) }
                viewModelScope.launch {
                    val exportRequest = ExportInteractor.ExportRequest(
                        selection = exportData.selection(),
                        exportFilter = exportFilter.dto()
                    )

                    // true is emitted before the export and false after each result, so the first
                    // result already emits false.
                    uiEvents().emit(true)
                    exportInteractor.export(exportRequest)
                        .collect {
                            Analytics.log("ts_export")
                            postEvent(ExportResultEvent(it))
                            uiEvents().emit(false)
                        }
                }
            }
        }
    }
}
