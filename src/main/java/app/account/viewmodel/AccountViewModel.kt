/*
 * Exposes the account screen's state and runs its actions. The state merges the repository's auth
 * state with a refresh flag fed by profile work. Synchronize, refresh and logout each run their
 * repository call in viewModelScope. Logout events are handled here, and every other UI event is
 * passed on through sendEvent.
 */
package app.account.viewmodel

import androidx.lifecycle.viewModelScope
import app.analytics2.Analytics
import app.auth.AccountState
import app.auth2.AuthRepository
import app.ui.BaseViewModel
import com.quadedor.apps.timesheet.base.AccountEvent
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class AccountViewModel(private val accountService: AuthRepository) : BaseViewModel() {
    // Latest value emitted by the profile work started in refresh()
    private val refreshing = MutableStateFlow(false)

    /**
     * The cast widens Success to Resource so that the Loading initial value fits the flow's type.
     * Upstream collection stays active for five seconds after the last subscriber leaves.
     */
    val state = combine(accountService.getAuthStateFlow(), refreshing) { authState, associated ->
        Resource.Success(AccountState(authState, associated)) as Resource<AccountState>
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Resource.Loading)

    private fun logout() {
        viewModelScope.launch { accountService.signOut() }
    }

    fun synchronize() {
        viewModelScope.launch {
            Analytics.logEvent("ts_profile_synchronize")
            accountService.setSyncEnabled(true)
        }
    }

    fun refresh() {
        viewModelScope.launch {
            Analytics.logEvent("ts_profile_refresh")
            // Each value the work flow emits replaces the flag, so state re-emits with the new
            // value.
            accountService.enqueueProfileWork().collect {
                refreshing.emit(it)
            }
        }
    }

    override fun onEvent(event: UiEvent) {
        when (event) {
            is AccountEvent.Logout -> logout()
            else -> sendEvent(event)
        }
    }
}
