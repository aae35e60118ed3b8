/*
 * Adapts an event callback into a FlowCollector, so a flow's collect forwards each emitted UiEvent
 * to it in order.
 */
package app.projects

import com.quadedor.apps.timesheet.base.UiEvent
import kotlinx.coroutines.flow.FlowCollector

internal class UiEventCollector(
    private val onEvent: (UiEvent) -> Unit
) : FlowCollector<UiEvent> {
    private suspend fun handleEvent(event: UiEvent) {
        onEvent(event)
    }

    override suspend fun emit(value: UiEvent) {
        handleEvent(value)
    }
}
