/*
 * Drives the sign-in screen. Email/password and credential logins arrive as UI events, while
 * provider logins are started directly with an Activity. Each path sets state to Loading, calls
 * AccountService on the io dispatcher and passes the resulting AuthState through
 * processAuthResult. That method runs the success side effects, or clears the session and raises
 * an error event, before publishing the result to state. Provider logins first check association
 * and may skip signing in altogether.
 */
package com.quadedor.apps.timesheet.ui.account.vm

import android.app.Activity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import base.BaseViewModel2
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.OAuthProvider
import com.quadedor.apps.timesheet.service.sync.SyncWorker
import usecase.GetAssociationStatus
import account.AccountService
import J2.K_2
import J2.h_2
import form.FormState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import auth.AssociationFound
import auth.AssociationMissing
import auth.AuthState
import auth.LoginWithCredential
import auth.LoginWithEmail
import auth.ShowError
import auth.UiEvent
import logging.Logger
import dispatchers.CoroutineDispatchers

class LoginViewModel(
    private val coroutineDispatchers: CoroutineDispatchers,
    private val workManager: K_2,
    private val accountService: AccountService,
    private val getAssociationStatus: GetAssociationStatus,
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel2() {

    /**
     * Starts Idle and holds Loading while a sign-in runs. Afterwards it holds the last AuthState
     * given to processAuthResult, or the association check result on the go-home path.
     */
    val state = MutableStateFlow<AuthState>(AuthState.Idle)
    val formState = FormState()

    /**
     * Side effects run before state is updated, so AssociationFound, AssociationMissing or
     * ShowError has already been sent when observers see the final value. Any AuthState other than
     * Success, Failure or Error is only stored.
     */
    private suspend fun processAuthResult(result: AuthState) {
        when (result) {
            is AuthState.Success -> {
                val request = SyncWorker.SyncScheduler.buildRequest()
                // Passes the request built by SyncScheduler to workManager.c under the fixed name
                // "synchronisation" with h_2.KEEP.
                workManager.c(
                    "synchronisation",
                    h_2.KEEP,
                    request
                )

                // User logged in, clean pending sync flag
                accountService.setSyncPending(false)

                // The association lookup decides which navigation event follows a successful
                // login.
                if (getAssociationStatus(Unit))
                    sendEvent(AssociationFound)
                else
                    sendEvent(AssociationMissing)
            }

            is AuthState.Failure -> {
                // Clearing the session runs in its own coroutine, so the error event and the state
                // update do not wait for it to finish.
                viewModelScope.launch(coroutineDispatchers.io) { accountService.clearSession() }
                sendEvent(ShowError(error = result.value))
            }

            is AuthState.Error -> {
                viewModelScope.launch(coroutineDispatchers.io) { accountService.clearSession() }
                sendEvent(ShowError(result.value))
            }

            else -> Unit
        }
        state.value = result
    }

    private fun loginWithEmail() {
        // An invalid form returns without touching state, so no Loading is shown.
        if (!formState.isValid)
            return
        viewModelScope.launch(coroutineDispatchers.io) {
            state.value = AuthState.Loading
            val email = formState.get("email")
            val password = formState.get("password")
            val result = accountService.signInWithEmail(email, password)
            processAuthResult(result)
        }
    }

    private fun loginWithCredential(credential: AuthCredential) {
        viewModelScope.launch(coroutineDispatchers.io) {
            state.value = AuthState.Loading
            val result = accountService.signInWithCredential(credential)
            Logger.log("Association $result")
            processAuthResult(result)
        }
    }

    private fun loginWithProvider(activity: Activity, provider: OAuthProvider) {
        viewModelScope.launch(coroutineDispatchers.io) {
            Logger.log("Association Login with Provider")
            state.value = AuthState.Loading

            // Association is checked before any sign-in. A Success holding true goes straight
            // home, false falls through to the provider sign-in, and anything else is handled as a
            // failed login.
            val associationCheckResult = accountService.checkAssociation()
            when (associationCheckResult) {
                is AuthState.Success -> {
                    when (associationCheckResult.value) {
                        true -> {
                            Logger.log("Association Pending")
                            // This branch stores the check result directly and skips
                            // processAuthResult. No sync is scheduled and the pending flag is left
                            // as it is.
                            state.value = associationCheckResult
                            sendEvent(UiEvent.NavigateToHome)
                            return@launch
                        }
                        else -> {
                            Logger.log("Association Auth")
                        }
                    }
                }

                else -> {
                    Logger.log("Association failed")
                    processAuthResult(associationCheckResult)
                    return@launch
                }
            }

            val result =
                accountService.signInWithProvider(activity, provider)
            processAuthResult(result)
        }
    }

    fun startDefaultProviderLogin(activity: Activity) {
        loginWithProvider(activity, accountService.defaultProvider())
    }

    fun startAlternateProviderLogin(activity: Activity) {
        loginWithProvider(activity, accountService.alternateProvider())
    }

    /**
     * Only email and credential logins come through events, and all other events are ignored.
     * Provider logins use the public start methods because they need an Activity.
     */
    override fun onEvent(event: UiEvent) {
        if (event is LoginWithEmail) {
            loginWithEmail()
        } else if (event is LoginWithCredential) {
            loginWithCredential(event.credential)
        }
    }
}
