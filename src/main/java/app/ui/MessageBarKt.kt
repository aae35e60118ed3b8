/*
 * Renders a screen, titled from a string resource, whose whole area shows the given message
 * through showError, and forwards back navigation to the caller as a PopBackStack event.
 */
package app.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.di.component.ResourceIds
import com.quadedor.apps.timesheet.base.UiEvent

@Composable
fun MessageBar(message: String, onEvent: (UiEvent) -> Unit) {
    val str: String = stringResource(ResourceIds.message_screen_title)
    upScreen(
        str,
        onBack = { onEvent(UiEvent.PopBackStack) },
        contents = {
            showError(
                modifier = Modifier.fillMaxSize(),
                message = message,
            )
        }
    )
}
