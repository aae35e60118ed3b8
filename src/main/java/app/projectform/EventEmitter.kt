package app.projectform

import com.quadedor.apps.timesheet.base.UiEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector that passes each collected UI event to the given callback.
 */
class EventEmitter(private val onEvent: (UiEvent) -> Unit) : FlowCollector<UiEvent> {
    /**
     * The callback runs inside emit, so collection waits until it returns.
     */
    override suspend fun emit(event: UiEvent) {
        onEvent(event)
    }
}
