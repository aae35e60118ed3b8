package app.di.component

import androidx.compose.runtime.Composable
import app.ui.compose.BaseScreen
import com.quadedor.apps.timesheet.base.UiEvent

object EventHandlerSingletons {
    @JvmField
    var contentLambda: @Composable (AppEventHandler, (UiEvent) -> Unit) -> Unit = { handler, onEvent ->
        // The handler and callback are passed straight to BaseScreen.Content.
        BaseScreen.Content(handler, onEvent)
    }

    /**
     * Content reads contentLambda on every access, so assigning the field changes what Content
     * returns.
     */
    val Content: @Composable (AppEventHandler, (UiEvent) -> Unit) -> Unit
        get() {
            return contentLambda
        }
}
