/*
 * Base view model for screens that run use cases. handleInvokeStatus turns each InvokeStatus into
 * a change of the shared loadingState flow and, on completion, a one-off UI event sent through
 * sendEvent.
 */
package app.ui

import app.actionbar.AppBarType
import com.quadedor.apps.timesheet.base.InvokeError
import com.quadedor.apps.timesheet.base.InvokeStarted
import com.quadedor.apps.timesheet.base.InvokeStatus
import com.quadedor.apps.timesheet.base.InvokeSuccess
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.base.UiMessage
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

abstract class BaseScreenViewModel (
    topBarType: AppBarType =  AppBarType.Drawer,
    isLoading: Boolean = false
): BaseViewModel(topBarType) {

    /**
     * Starts at the constructor's isLoading, then only handleInvokeStatus changes it here; screens
     * observe it to show a progress indicator.
     */
    val loadingState = MutableStateFlow(isLoading)

    protected suspend fun handleInvokeStatus(status: InvokeStatus, event: UiEvent = UiEvent.PopBackStack) {
        // Started turns loading on. Success turns it off and sends event, which is PopBackStack
        // unless the caller passes another. An error turns it off, logs the throwable and shows it
        // in a snackbar. Any other status changes nothing.
        when (status) {
            InvokeStarted -> {
                loadingState.emit(true)
            }
            InvokeSuccess -> {
                loadingState.emit(false)

                event.let { sendEvent(it) }
            }
            is InvokeError -> {
                loadingState.emit(false)
                Timber.d(status.throwable, "handle Invoke Status")

                sendEvent(UiEvent.ShowSnackbar(UiMessage(status.throwable)))
            }
            else -> {}
        }
    }

}
