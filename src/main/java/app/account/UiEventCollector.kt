/*
 * Handles view-model events on the screen side: OpenUrl opens its URL through the UriHandler,
 * PopBackStack is forwarded to onEvent, and every other event is dropped.
 */
package app.account

import androidx.compose.ui.platform.UriHandler
import com.quadedor.apps.timesheet.base.UiEvent
import kotlinx.coroutines.flow.FlowCollector

class UiEventCollector(
    private val uriHandler: UriHandler,
    private val onEvent: (UiEvent) -> Unit
) : FlowCollector<UiEvent> {

    override suspend fun emit(value: UiEvent) {
        if (value is UiEvent.OpenUrl) {
            uriHandler.openUri(value.url)
        } else if (value is UiEvent.PopBackStack) {
            onEvent(UiEvent.PopBackStack)
        }
    }
}
