/*
 * Adapts a plain callback to a FlowCollector, passing each emitted UiEvent straight to it.
 */
package app.ui.preview

import com.quadedor.apps.timesheet.base.UiEvent
import kotlinx.coroutines.flow.FlowCollector

internal class EventCollector(
    private val onEvent: (UiEvent) -> Unit,
) : FlowCollector<UiEvent> {
    override suspend fun emit(value: UiEvent) {
        onEvent(value)
    }
}
