/*
 * Backs an expense edit screen by pairing a form-state flow with a profile flow built from the
 * account and user preferences. The init block reads the expense id from the SavedStateHandle,
 * refreshes preferences and, on each successful profile emission, sends an ExpenseQuery carrying
 * that profile's user and activated teams. delete and save act only when both the profile and
 * uiState hold Success, and pass every result of their use case to handleResult.
 */
package com.quadedor.apps.timesheet.ui.expense.vm

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import B7.ExpenseArgs
import c7.BaseViewModel
import D7.ExpenseFormData
import D7.ProfileData
import E6.DeleteExpenseUseCase
import E6.UpdateExpenseUseCase
import F6.ObserveExpenseUseCase
import F6.ObserveUserPreferencesUseCase
import G6.ExpenseQuery
import I6.AccountService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import s6.AuthState
import s6.combineState
import s6.orNotFound

internal class ExpenseEditViewModel(
    private val accountService: AccountService,
    private val observeUserPreferences: ObserveUserPreferencesUseCase,
    private val observeExpense: ObserveExpenseUseCase,
    private val updateExpense: UpdateExpenseUseCase,
    private val deleteExpense: DeleteExpenseUseCase,
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    /**
     * Starts Idle; delete and save act only once this holds Success with ExpenseFormData as its
     * data.
     */
    val uiState = MutableStateFlow<AuthState>(AuthState.Idle)

    /**
     * Each observed record becomes form data from its expense and draft. The flow runs only while
     * subscribed, keeps running for 5000 ms after the last subscriber leaves, and reads Idle until
     * its first value.
     */
    val expenseState = observeExpense.observe().combineState(uiState) { record ->
        ExpenseFormData(record.expense, record.draft)
    }.orNotFound("expense_not_found").stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AuthState.Idle)

    /**
     * combine emits only after both sources have produced a value, then again whenever either
     * changes. Before that the state stays Idle.
     */
    val profileState: StateFlow<AuthState> = combine(
        accountService.observeAccount(),
        observeUserPreferences.observe()
    ) { account, preferences ->
        AuthState.Success(ProfileData(account.profile, preferences))
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AuthState.Idle)

    init {
        val args = ExpenseArgs.fromSavedState(savedStateHandle)
        val expenseId = args.expenseId
        // profileState cannot reach Success without a preferences value.
        observeUserPreferences.refresh(Unit)
        viewModelScope.launch {
            // This collector keeps profileState subscribed for the life of viewModelScope. Each
            // Success sends a fresh query for the same id, so a change in account or preferences
            // queries the expense again.
            profileState.collect { state ->
                if (state is AuthState.Success) {
                    val data = state.data as ProfileData
                    observeExpense.handle(
                        ExpenseQuery(
                            expenseId,
                            data.profile?.user,
                            data.profile?.activatedTeams
                        )
                    )
                }
            }
        }
    }

    fun delete() {
        // If either state is not Success, the call does nothing.
        if (profileState.value is AuthState.Success && uiState.value is AuthState.Success) {
            val profile = profileState.value.data!! as ProfileData
            val form = uiState.value.data!! as ExpenseFormData

            viewModelScope.launch {
                // The id sent for deletion comes from the form, not from the saved-state
                // arguments.
                val expense = form.toExpense(profile.profile?.user)

                deleteExpense.execute(
                    ExpenseQuery(
                        expense.id,
                        profile.profile?.user,
                        profile.profile?.activatedTeams
                    )
                ).collect { handleResult(it) }
            }
        }
    }

    fun save() {
        if (profileState.value is AuthState.Success && uiState.value is AuthState.Success) {
            val profile = profileState.value.data!! as ProfileData
            val form = uiState.value.data!! as ExpenseFormData

            // If the form reports it cannot be saved, no update is sent.
            if (form.canSave()) {
                viewModelScope.launch {
                    updateExpense.execute(
                        UpdateExpenseUseCase.Params(
                            form.toExpense(profile.profile?.user),
                            profile.profile?.user,
                            profile.profile?.activatedTeams,
                        )
                    ).collect { handleResult(it) }
                }
            }
        }
    }
}
