/*
 * Drives sign-in for a sign-up screen, with three entry points: form submission, credential
 * submission and OAuth. Each attempt launches a coroutine on the io dispatcher, calls
 * AccountService, and passes the returned AuthState to handleResult. On Success, handleResult
 * sends an association event chosen by GetAssociationStatus. On Failure or Error, it clears the
 * session and sends a message event. uiState holds the latest AuthState; it is reset to Idle
 * before each attempt and then set to the service result.
 */
package com.quadedor.apps.timesheet.ui.account.vm

import android.app.Activity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import c7.BaseViewModel2
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.OAuthProvider
import E6.GetAssociationStatus
import I6.AccountService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import s6.AssociationFound
import s6.AssociationMissing
import s6.AuthState
import s6.ShowMessage
import s6.SubmitCredential
import s6.SubmitForm
import s6.UiEvent
import U6.FormState
import u8.CoroutineDispatchers

class SignUpViewModel(
    private val coroutineDispatchers: CoroutineDispatchers,
    private val accountService: AccountService,
    private val getAssociationStatus: GetAssociationStatus,
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel2() {

    /**
     * Starts as Idle2. After a service call, the result is written here once directly and again at
     * the end of handleResult.
     */
    val uiState = MutableStateFlow<AuthState>(AuthState.Idle2)
    val formState = FormState()

    /**
     * Events are sent before the result is published. A state other than Success, Failure or Error
     * only updates uiState.
     */
    private suspend fun handleResult(result: AuthState) {
        when (result) {
            is AuthState.Success -> {
                // Loading is switched on before the association lookup suspends.
                accountService.setLoading(true)
                if (getAssociationStatus(Unit)) sendEvent(AssociationFound)
                else sendEvent(AssociationMissing)
            }

            is AuthState.Failure -> {
                // Session clearing runs in its own coroutine, so the message event is sent without
                // waiting for it.
                viewModelScope.launch(coroutineDispatchers.io) { accountService.clearSession() }
                sendEvent(ShowMessage(exception = result.exception))
            }

            is AuthState.Error -> {
                viewModelScope.launch(coroutineDispatchers.io) { accountService.clearSession() }
                sendEvent(ShowMessage(message = result.message))
            }

            else -> Unit
        }

        uiState.value = result
    }

    private fun signInWithEmail() = with(formState) {
        // An invalid form starts nothing and leaves uiState unchanged.
        if (isValid()) {
            viewModelScope.launch(coroutineDispatchers.io) {
                uiState.value = AuthState.Idle
                // Reads the "email" and "password" entries from formState as Strings.
                val request = accountService.signInWithEmail(
                    get<String>("email"),
                    get<String>("password")
                )
                uiState.value = request
                handleResult(request)
            }
        }
    }

    private fun signInWithCredential(credential: AuthCredential) {
        viewModelScope.launch(coroutineDispatchers.io) {
            uiState.value = AuthState.Idle
            val request = accountService.signInWithCredential(credential)
            uiState.value = request
            handleResult(request)
        }
    }

    private fun signInWithProvider(activity: Activity, provider: OAuthProvider) {
        viewModelScope.launch(coroutineDispatchers.io) {
            uiState.value = AuthState.Idle
            val check = accountService.checkAccount()
            // A non-success check is handled as a failed sign-in.
            if (check is AuthState.Success) {
                // A true check ends the flow without asking the provider
                if (check.value) {
                    uiState.value = check
                    // This path bypasses handleResult, so no association event is sent and loading
                    // is not set.
                    sendEvent(UiEvent.NavigateToHome)
                    return@launch
                }
                val request = accountService.signInWithProvider(activity, provider)
                uiState.value = request
                handleResult(request)
            } else {
                handleResult(check)
            }
        }
    }

    override fun onEvent(event: UiEvent) {
        // Any other event is ignored.
        when (event) {
            is SubmitForm -> signInWithEmail()
            is SubmitCredential -> signInWithCredential(event.credential)
            else -> Unit
        }
    }

    fun signInWithOAuth(activity: Activity) {
        // The provider is fetched on the caller's thread. Only the sign-in work moves to the io
        // dispatcher.
        val provider = accountService.getProvider()
        signInWithProvider(activity, provider)
    }
}
