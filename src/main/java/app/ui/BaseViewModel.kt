/*
 * Base for screen view models that holds an observable top-bar type and a one-shot UI event
 * stream, both written from coroutines in viewModelScope. Subclasses handle incoming events in
 * onEvent.
 */
package app.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.actionbar.AppBarType

import com.quadedor.apps.timesheet.base.UiEvent

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

abstract class BaseViewModel(
    topBarType: AppBarType = AppBarType.Drawer
) : ViewModel() {

    val topBarType = MutableStateFlow(topBarType)

    // One-shot UI events, each delivered to a single collector
    private val eventChannel = Channel<UiEvent>()
    val eventFlow = eventChannel.receiveAsFlow()

    protected fun sendEvent(event: UiEvent) {
        // The channel has no buffer, so send suspends until a collector takes the event; launching
        // here keeps callers from suspending.
        viewModelScope.launch {
            eventChannel.send(event)
        }
    }

    abstract fun onEvent(e: UiEvent)

    protected fun setTopBarType(type: AppBarType) {
        viewModelScope.launch {
            topBarType.emit(type)
        }
    }
}
