/*
 * Forwards each UI event from a flow collection to a plain callback, unchanged.
 */
package app.projectform

import com.quadedor.apps.timesheet.base.UiEvent
import kotlinx.coroutines.flow.FlowCollector

internal class EventCollector(
  private val onEvent: (UiEvent) -> Unit
) : FlowCollector<UiEvent> {
  override suspend fun emit(value: UiEvent) {
    onEvent(value)
  }
}
