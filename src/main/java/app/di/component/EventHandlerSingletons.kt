package app.di.component

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import app.ui.compose.BaseScreen
import com.quadedor.apps.timesheet.base.UiEvent

object EventHandlerSingletons {
    @JvmField
    var contentLambda: Function4<AppEventHandler, Function1<UiEvent, Unit>, Composer, Int, Any?> = composableLambdaInstance(
        -186015598,
        false,
        object : Function4<AppEventHandler, (UiEvent) -> Unit, Composer, Int, Unit> {
        override fun invoke(p1: AppEventHandler, p2: (UiEvent) -> Unit, p3: Composer, p4: Int) {
            // The handler and callback are passed straight to BaseScreen.Content.
            BaseScreen.Content(p1, p2, p3, 0b0000000000000000000000000000000000000000000000000000000001110000 and p4 or 8)
        }
    })

    /**
     * content reads contentLambda on every access, so assigning the field changes what content
     * returns.
     */
    val content: Function4<AppEventHandler, Function1<UiEvent, Unit>, Composer, Int, Any?>
        get() {
            return contentLambda
        }
}
