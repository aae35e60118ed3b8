/*
 * Drives sign-in by email and password, by an auth credential, or by an OAuth provider, and
 * publishes progress in loginState. Every path sets Loading, calls the repository on the io
 * dispatcher and hands the result to processResource. On success, processResource starts syncing
 * and either shows the association dialog or finishes. On error, it signs out and reports the
 * failure. The provider path first checks for a pending result and may skip the new sign-in.
 */
package app.account.viewmodel

import android.app.Activity
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.auth.LoginForm
import app.auth2.AuthRepository
import app.core.AppCoroutineDispatchers
import logging.Logger
import app.ui.BaseViewModel
import app.usecase.UnsyncedDataCheckUseCase
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.OAuthProvider
import com.quadedor.apps.timesheet.base.AccountEvent
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.service.sync.SyncService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class LoginViewModel(
    private val applicationContext: Context,
    private val coroutineDispatchers: AppCoroutineDispatchers,
    private val accountService: AuthRepository,
    private val getAssociationStatus: UnsyncedDataCheckUseCase,
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel() {
    /**
     * Starts as None, becomes Loading at each attempt and holds the final result once its events
     * have been sent.
     */
    val loginState = MutableStateFlow<Resource<*>>(Resource.None)
    val formState = LoginForm()

    private fun login() {
        // An invalid form starts nothing, so loginState stays unchanged and no event is sent.
        if (formState.isValid()) {
            viewModelScope.launch(coroutineDispatchers.io) {
                loginState.value = Resource.Loading
                val email = formState.getValue<String>("email")
                val password = formState.getValue<String>("password")
                val resource = accountService.signInWithEmail(email, password)

                processResource(resource)
            }
        }
    }

    private fun loginWithCredential(credential: AuthCredential) {
        viewModelScope.launch(coroutineDispatchers.io) {
            loginState.value = Resource.Loading
            val resource = accountService.signInWithCredential(credential)

            Logger.log("Association " + resource)

            processResource(resource)
        }
    }

    private fun loginWithProvider(activity: Activity, provider: OAuthProvider) {
        viewModelScope.launch(coroutineDispatchers.io) {
            Logger.log("Association Login with Provider")
            loginState.value = Resource.Loading
            // Success(true) means a pending provider result finished, so no new sign-in is started
            // and the screen is popped. Success(false) starts the interactive sign-in. Any other
            // result is handled as a failed sign-in.
            val authResult = accountService.checkPendingAuthResult()

            if (authResult is Resource.Success) {
                // This path bypasses processResource, so no sync start, analytics login or
                // unsynced-data check happens.
                if (authResult.data) {
                    Logger.log("Association Pending")
                    loginState.value = authResult
                    sendEvent(UiEvent.PopBackStack)
                } else {
                    Logger.log("Association Auth")
                    val resource = accountService.signInWithProvider(activity, provider)
                    processResource(resource)
                }
            } else {
                Logger.log("Association failed")
                processResource(authResult)
            }
        }
    }

    /**
     * Both run the same flow and differ only in the provider the repository supplies.
     */
    fun associate(activity: Activity) = loginWithProvider(activity, accountService.appleProvider)
    fun associateAlternate(activity: Activity) = loginWithProvider(activity, accountService.twitterProvider)

    /**
     * Chooses the reaction by resource type. Any other type, such as None or Loading, sends no
     * event and is only stored in loginState.
     */
    private suspend fun processResource(resource: Resource<*>) {
        if (resource is Resource.Success<*>) {
            SyncService.start(applicationContext)
            accountService.logAnalyticsLogin(false)

            // When the check reports unsynced local data, the user is asked about association and
            // sync is not enabled here. Otherwise sync is switched on before Success is sent.
            val hasItemsToSync = getAssociationStatus.collect(Unit)
            if (hasItemsToSync) {
                sendEvent(AccountEvent.ShowAssociationDialog)
            } else {
                accountService.setSyncEnabled(true)
                sendEvent(AccountEvent.Success)
            }
        } else if (resource is Resource.Error) {
            // Sign-out runs in its own coroutine and is not awaited, so LoginFailed can be sent
            // before it finishes.
            viewModelScope.launch(context = coroutineDispatchers.io) { accountService.signOut() }
            sendEvent(AccountEvent.LoginFailed(e = resource.error))
        } else if (resource is Resource.Failure) {
            viewModelScope.launch(context = coroutineDispatchers.io) { accountService.signOut() }
            sendEvent(AccountEvent.LoginFailed(t = resource.throwable))
        }
        // Stored last, so observers see the result only after sendEvent has been called for it.
        loginState.value = resource
    }

    /**
     * Events other than the two login requests are ignored. Provider sign-in starts only through
     * associate and associateAlternate.
     */
    override fun onEvent(event: UiEvent) {
        when (event) {
            is AccountEvent.Login -> login()
            is AccountEvent.LoginWithCredential -> loginWithCredential(event.credential)
            else -> Unit
        }
    }
}
