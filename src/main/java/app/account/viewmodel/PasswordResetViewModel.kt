/*
 * Requests a password reset for the address in emailForm and tracks its progress in resetState,
 * responding only to ResetPassword events.
 */
package app.account.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.auth.EmailForm
import app.auth2.AuthRepository
import app.ui.BaseViewModel
import com.quadedor.apps.timesheet.base.AccountEvent
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class PasswordResetViewModel(
    private val accountService: AuthRepository,
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel() {
    val resetState = MutableStateFlow<Resource<*>>(Resource.None)
    val emailForm = EmailForm()

    private fun resetPassword() {
        // An invalid form leaves resetState unchanged and starts no request.
        if (emailForm.isValid()) {
            viewModelScope.launch {
                resetState.value = Resource.Loading
                val email = emailForm.getValue<String>("email")
                val resource = accountService.sendPasswordReset(email)
                // Whatever resource the repository returns, success or error, becomes the state,
                // and nothing else reacts to it here.
                resetState.value = resource
            }
        }
    }

    override fun onEvent(event: UiEvent) {
        when (event) {
            is AccountEvent.ResetPassword -> resetPassword()
            else -> Unit
        }
    }
}
