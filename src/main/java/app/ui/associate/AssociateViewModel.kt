/*
 * Runs the association check for the signed-in user and turns its status stream into loading state
 * and UI events. observeInvokeStatus starts the check in viewModelScope and routes each emitted
 * status through InvokeStatusCollector into handleInvokeStatus. That method sets loadingState and
 * sends either the caller's event or a snackbar. Nothing happens until observeInvokeStatus is
 * called.
 */
package app.ui.associate

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.auth2.AuthRepository
import com.quadedor.apps.timesheet.base.InvokeError
import com.quadedor.apps.timesheet.base.InvokeStarted
import com.quadedor.apps.timesheet.base.InvokeStatus
import com.quadedor.apps.timesheet.base.InvokeSuccess
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.base.UiMessage
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import logging.Logger
import app.ui.BaseViewModel
import app.usecase.AssociationCheckUseCase

class AssociateViewModel internal constructor(
    private val accountService: AuthRepository,
    private val associateData: AssociationCheckUseCase,
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    val loadingState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    fun observeInvokeStatus() {
        viewModelScope.launch {
            val userId = accountService.getCurrentUserId()
            // With a null or empty user id the check never starts, so loadingState stays false and
            // no event is sent.
            if (!userId.isNullOrEmpty()) {
                associateData(AssociationCheckUseCase.Params(userId, System.currentTimeMillis()))
                    .collect(InvokeStatusCollector())
            }
        }
    }

    suspend fun handleInvokeStatus(
        status: InvokeStatus,
        event: UiEvent = UiEvent.PopBackStack,
    ) {
        when (status) {
            InvokeStarted -> loadingState.emit(true)
            InvokeSuccess -> {
                loadingState.emit(false)
                // Sync is enabled only after a successful check, and before the event is sent; by
                // default that event pops the back stack.
                accountService.setSyncEnabled(true)
                sendEvent(event)
            }

            is InvokeError -> {
                // Loading is also cleared on failure, so the indicator does not stay on, and the
                // throwable is shown in a snackbar.
                loadingState.emit(false)
                Logger.d(status.throwable, "handle Invoke Status")
                sendEvent(UiEvent.ShowSnackbar(UiMessage(status.throwable)))
            }
        }
    }

    override fun onEvent(event: UiEvent) {
        TODO("Not yet implemented")
    }

    private inner class InvokeStatusCollector : FlowCollector<InvokeStatus> {
        override suspend fun emit(value: InvokeStatus) {
            collectStatus(value)
        }

        suspend fun collectStatus(status: InvokeStatus) {
            handleInvokeStatus(status)
        }
    }
}
