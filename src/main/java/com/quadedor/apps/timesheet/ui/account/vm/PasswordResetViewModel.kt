/*
 * Sends a password reset email to the address in the form. The outcome is exposed in state as an
 * AuthState, which moves from Idle to Loading to whatever AccountService returns.
 */
package com.quadedor.apps.timesheet.ui.account.vm

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import base.BaseViewModel2
import account.AccountService
import form.PasswordResetFormState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import auth.AuthState
import auth.RequestPasswordReset
import auth.UiEvent

class PasswordResetViewModel(
    private val accountService: AccountService,
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel2() {

    val state = MutableStateFlow<AuthState>(AuthState.Idle)
    val formState = PasswordResetFormState()

    private fun requestPasswordReset() {
        // An invalid form is a silent no-op, and state stays as it was.
        if (!formState.isValid)
            return
        // No dispatcher is given here, so the call runs in viewModelScope's own context, not on an
        // io dispatcher.
        viewModelScope.launch {
            state.value = AuthState.Loading
            val email = formState.get("email")
            val result = accountService.sendPasswordResetEmail(email)
            state.value = result
        }
    }

    /**
     * Only RequestPasswordReset is acted on; every other event is ignored.
     */
    override fun handleEvent(event: UiEvent) {
        if (event is RequestPasswordReset) {
            requestPasswordReset()
        }
    }
}
