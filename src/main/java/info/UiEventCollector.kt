/*
 * Turns each UiEvent from the information view model's flow into a UI action: opening a link,
 * starting a share, feedback or rating intent through IntentHelper, or raising the version dialog
 * flag that InfoContent reads. It holds the UriHandler, Context and dialog state captured when
 * InfoContent's effect started.
 */
package info

import app.analytics2.Analytics
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.UriHandler
import com.quadedor.apps.timesheet.base.UiEvent
import kotlinx.coroutines.flow.FlowCollector
import app.core.IntentHelper

internal class UiEventCollector(
    private val uriHandler: UriHandler,
    private val context: Context,
    private val showVersionDialog: MutableState<Boolean>
) : FlowCollector<UiEvent> {
    public override suspend fun emit(value: UiEvent) {
        handleEvent(value)
    }

    private suspend fun handleEvent(event: UiEvent) {
        when {
            event is UiEvent.OpenUrl -> uriHandler.openUri(event.url)
            // The resource id is resolved with the held context at handling time, not when the
            // event was created.
            event is UiEvent.OpenResUrl -> uriHandler.openUri(context.getString(event.res))
            event is UiEvent.Share -> {
                Analytics.logEvent("ts_info_share")
                IntentHelper.shareApp(context)
            }

            event is UiEvent.SendFeedback -> {
                IntentHelper.sendFeedback(context)
            }

            event is UiEvent.RateApp -> {
                IntentHelper.rateApp(context)
            }

            // Only sets the flag; showing the dialog is left to InfoContent's next recomposition.
            event is UiEvent.Version -> setShowVersionDialog(showVersionDialog, true)
        }
    }
}
