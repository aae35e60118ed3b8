/*
 * Runs account sign-up from a form, a credential or an OAuth provider, each on the io dispatcher,
 * and passes every result through processSignUpResult. Each path sets resourceState to Loading,
 * stores the repository's Resource, then lets processSignUpResult send events. On success it
 * checks for unsynced data, then either asks to associate it or enables sync. On Error or Failure
 * it signs the user out. Email and credential sign-ups arrive as UiEvents through onEvent, while
 * provider sign-up is called directly with an Activity.
 */
package app.account.viewmodel

import android.app.Activity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.auth.SignUpForm
import app.auth2.AuthRepository
import app.core.AppCoroutineDispatchers
import app.ui.BaseViewModel
import app.usecase.UnsyncedDataCheckUseCase
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.OAuthProvider
import com.quadedor.apps.timesheet.base.AccountEvent
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class SignUpViewModel(
    private val coroutineDispatchers: AppCoroutineDispatchers,
    private val accountService: AuthRepository,
    private val getAssociationStatus: UnsyncedDataCheckUseCase,
    private val savedStateHandle: SavedStateHandle,
) : BaseViewModel() {

    /**
     * Holds the latest Resource from a sign-up attempt; starts as None and is set to Loading
     * before each repository call.
     */
    val resourceState = MutableStateFlow<Resource<*>>(Resource.None)

    val signUpInputs = SignUpForm()

    private suspend fun processSignUpResult(resource: Resource<*>) {
        when (resource) {
            is Resource.Success<*> -> {
                accountService.logAnalyticsLogin(true)
                // Suspends until the unsynced-data check answers; when it returns true, sync is
                // left unchanged and the association dialog is requested instead.
                val unsyncedData = getAssociationStatus.collect(Unit)
                when (unsyncedData) {
                    true -> sendEvent(AccountEvent.ShowAssociationDialog)
                    false -> {
                        accountService.setSyncEnabled(true)
                        sendEvent(AccountEvent.Success)
                    }
                }
            }
            is Resource.Error -> {
                // Sign-out runs in its own coroutine and is not awaited, so SignUpFailed is sent
                // without waiting for it to finish.
                viewModelScope.launch(coroutineDispatchers.io) {
                    accountService.signOut()
                }
                sendEvent(AccountEvent.SignUpFailed(e = resource.error))
            }
            is Resource.Failure -> {
                viewModelScope.launch(coroutineDispatchers.io) {
                    accountService.signOut()
                }
                sendEvent(
                    AccountEvent.SignUpFailed(t = resource.throwable)
                )
            }
            else -> {}
        }
        // Callers already stored this result; storing it again after the events keeps the final
        // state equal to the processed resource, including the None or Loading cases that send no
        // event.
        resourceState.value = resource
    }

    private fun signUpWithEmail() {
        // An invalid form starts no coroutine, so resourceState and events stay as they were.
        if (signUpInputs.isValid()) {
            viewModelScope.launch(coroutineDispatchers.io) {
                resourceState.value = Resource.Loading
                val result = accountService.signUpWithEmail(
                    email = signUpInputs.getValue<String>("email"),
                    password = signUpInputs.getValue<String>("password")
                )
                resourceState.value = result
                processSignUpResult(result)
            }
        }
    }

    private fun signUpWithCredential(credential: AuthCredential) {
        viewModelScope.launch(coroutineDispatchers.io) {
            resourceState.value = Resource.Loading
            val result = accountService.signInWithCredential(credential = credential)
            resourceState.value = result
            processSignUpResult(result)
        }
    }


    fun signUpWithDefaultProvider(activity: Activity) {
        // Always uses the repository's single preset provider.
        signUpWithProvider(activity, accountService.appleProvider)
    }


    private fun signUpWithProvider(activity: Activity, providerID: OAuthProvider) {
        viewModelScope.launch(coroutineDispatchers.io) {
            resourceState.value = Resource.Loading

            // A pending sign-in that already completed ends the flow here
            var result = accountService.checkPendingAuthResult()
            if (result is Resource.Success<*>) {
                // Expects a successful pending check to carry a Boolean; true means a sign-in
                // already finished, so the flow pops the back stack without analytics, sync or
                // association checks.
                val checkResult = result.data as Boolean
                if (checkResult) {
                    resourceState.value = result
                    sendEvent(UiEvent.PopBackStack)
                    return@launch
                }
                // With no completed pending sign-in, an interactive sign-in with the given
                // provider starts on the Activity.
                result = accountService.signInWithProvider(activity, providerID)
                resourceState.value = result
                processSignUpResult(result)
            } else {
                // A non-success pending check goes straight to processSignUpResult, so Error or
                // Failure signs out and reports SignUpFailed.
                processSignUpResult(result)
            }
        }
    }

    /**
     * Only the email and credential sign-up events are handled; any other UiEvent is ignored.
     */
    override fun onEvent(event: UiEvent) {
        when (event) {
            is AccountEvent.SignUp -> signUpWithEmail()
            is AccountEvent.SignUpWithCredential -> signUpWithCredential(event.credential)
            else -> {}
        }
    }

}
