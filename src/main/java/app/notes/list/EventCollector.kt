/*
 * Adapts a plain (UiEvent) -> Unit callback into a FlowCollector, so each emitted event is handed
 * straight to that callback.
 */
package app.notes.list

import com.quadedor.apps.timesheet.base.UiEvent
import kotlinx.coroutines.flow.FlowCollector

class EventCollector(private val forwardTarget: (UiEvent) -> Unit) : FlowCollector<UiEvent> {
    override suspend fun emit(value: UiEvent): Unit = forwardEvent(value)
    private fun forwardEvent(event: UiEvent){
        forwardTarget.invoke(event)
    }
}
