/*
 * Collector that hands every UiEvent it receives to onEvent; an exception thrown by onEvent ends
 * the collection.
 */
package app.projectform

import kotlinx.coroutines.flow.FlowCollector

import com.quadedor.apps.timesheet.base.UiEvent

class UiEventRelayB(private val onEvent: (UiEvent) -> Unit) : FlowCollector<UiEvent> {
    override suspend fun emit(value: UiEvent) {
        onEvent(value)
    }
}
