/*
 * Adapts a plain UiEvent callback into a FlowCollector, so collect hands over each emitted event.
 */
package app.notes.list

import com.quadedor.apps.timesheet.base.UiEvent
import kotlinx.coroutines.flow.FlowCollector

internal class EventForwarder(
    private val onEvent: (UiEvent) -> Unit,
) : FlowCollector<UiEvent> {

    override suspend fun emit(value: UiEvent) {
        onEvent(value)
    }
}
