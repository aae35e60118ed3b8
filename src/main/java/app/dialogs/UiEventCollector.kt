/*
 * Turns a dialog flag and an event callback into a flow collector: each emitted event first hides
 * the dialog, then goes to onEvent.
 */
package app.dialogs

import androidx.compose.runtime.MutableState
import com.quadedor.apps.timesheet.base.UiEvent
import kotlin.Unit
import kotlinx.coroutines.flow.FlowCollector

internal class UiEventCollector(
    private val state: MutableState<Boolean>,
    private val onEvent: (UiEvent) -> Unit
) : FlowCollector<UiEvent> {

    override suspend fun emit(value: UiEvent) {
        handleEvent(value)
    }

    private fun handleEvent(event: UiEvent) {
        state.value = false
        onEvent(event)
    }
}
