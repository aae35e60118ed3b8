/*
 * Drives the create-expense screen: it reads the task id from saved state, combines account and
 * preferences into profileState, and each successful profile emission asks observeTask for that
 * task with the profile's user and activated teams. The task stream is mapped through
 * InitFormMapper into taskResult, and submitExpense saves the form only once both profile and form
 * states hold Success data.
 */
package com.quadedor.apps.timesheet.ui.expense.vm

import B7.ExpenseArgs

import D7.ExpenseForm
import D7.ProfileData

import E6.AddExpenseUseCase

import F6.ObserveTaskUseCase
import F6.ObserveUserPreferencesUseCase

import G6.TaskUpdate

import I6.AccountService

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import c7.BaseViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import s6.AuthState
import s6.asNotFoundIfNull
import s6.mapToState

import sb.Logger

class ExpenseCreateViewModel(
    private val accountService: AccountService,
    private val observeUserPreferences: ObserveUserPreferencesUseCase,
    private val observeTask: ObserveTaskUseCase,
    private val addExpense: AddExpenseUseCase,
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    /**
     * Starts Idle; submitExpense reads its data as an ExpenseForm, so it must hold Success with
     * that type before anything is saved.
     */
    val formState: MutableStateFlow<AuthState> = MutableStateFlow<AuthState>(AuthState.Idle)

    /**
     * Shares upstream only while subscribed, keeping it alive five seconds after the last
     * subscriber leaves, and reports Idle before the first value.
     */
    val taskResult: StateFlow<AuthState> =
        observeTask.flow
            .mapToState(formState, InitFormMapper)
            .asNotFoundIfNull("task_not_found")
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5000),
                AuthState.Idle
            )

    val profileState: StateFlow<AuthState> =
        combine(accountService.account, observeUserPreferences.flow) { account, preferences ->
            AuthState.Success(ProfileData(account.profile, preferences)) }
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5000),
                AuthState.Idle
            )

    init {
        val taskId: String = ExpenseArgs.fromSavedStateHandle(savedStateHandle).taskId
        observeUserPreferences(Unit)
        viewModelScope.launch {
            // Collecting here keeps profileState subscribed for the view model's lifetime, and
            // each new profile re-issues the task request.
            profileState.collect { authState ->
                Logger.debug("EX: " + taskId)
                submitTaskData(authState, taskId)
            }
        }
    }

    private fun submitTaskData(authState: AuthState, taskId: String) {
        // Idle or any other non-Success state is ignored, so no task is requested until profile
        // data exists.
        if (authState is AuthState.Success) {
            val profile = authState.data as ProfileData
            observeTask(
                TaskUpdate(
                    id = taskId,
                    user = profile.profile?.user,
                    teams = profile.profile?.activatedTeams,)
            )
        }
    }

    fun submitExpense() {
        val authStateProfileSuccess = profileState.value is AuthState.Success
        val authStateFormSuccess = formState.value is AuthState.Success
        if (authStateProfileSuccess && authStateFormSuccess) {
            val profileData = (profileState.value as AuthState).data!! as ProfileData
            val form = (formState.value as AuthState).data!! as ExpenseForm
            // An invalid form is dropped silently; each emission of the add-expense flow goes to
            // handleResult.
            if (form.isValid()) {
                viewModelScope.launch {
                    addExpense(
                        AddExpenseUseCase.Params(
                            form.toExpense(profileData.profile?.user),
                            profileData.profile?.activatedTeams
                        )
                    ).collect {
                        handleResult(it)
                    }
                }
            }
        }
    }
}
