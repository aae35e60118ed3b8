/*
 * Adapts a plain UiEvent callback into a FlowCollector, so each collected event reaches it.
 */
package app.projectform

import kotlinx.coroutines.flow.FlowCollector
import com.quadedor.apps.timesheet.base.UiEvent

internal class UiEventForwarder(private val onEvent: (UiEvent) -> Unit) : FlowCollector<UiEvent> {
  override suspend fun emit(value: UiEvent) {
    onEvent(value)
  }
}
