/*
 * Builds the export screen. ExportScreen gets an ExportViewModel through Hilt and passes it to
 * ExportContent, which collects the view model's state flows, renders the export form and listens
 * for one-off events. Pressing the export button calls submitExport, and the outcome comes back
 * later through eventFlow. There, status 4 with both a mime type and a uri opens a share chooser,
 * while any other status becomes a snackbar message through statusMessageRes. ExportBottomSection
 * shows an upgrade prompt that navigates to AccountDestination.
 */
package app.export

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.buttons.OutlinedIconButton
import app.core.IntentHelper
import app.destinations.AccountDestination
import app.res.DrawableIds
import app.di.component.ResourceIds
import app.theme.selectBackground
import app.timesheet.export.ExportViewModel
import app.ui.AppScreens
import app.ui.ConditionalContent
import app.ui.NavigationBarSpacer
import app.ui.showHeader as ShowHeader
import app.ui.collectStateFlowAsState
import app.placeholder.text.labelText
import com.quadedor.apps.timesheet.base.ExportEvent
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.base.UiMessage
import logging.Logger

/**
 * Resolves the view model through hiltViewModel from the current ViewModelStoreOwner, so callers
 * only supply the event callback.
 */
@Composable
fun ExportScreen(onEvent: (UiEvent) -> Unit) {
    val viewModel: ExportViewModel = hiltViewModel()
    ExportContent(
        viewModel = viewModel,
        onEvent = onEvent
    )
}

/**
 * Stateful part of the screen that interacts with the ViewModel.
 */
@Composable
internal fun ExportContent(viewModel: ExportViewModel, onEvent: (UiEvent) -> Unit) {
    // settingsState decides between the loading header and the form, and it supplies the profile
    // and user settings the form reads.
    val state by viewModel.settingsState.collectStateFlowAsState()

    viewModel.filterState.collectStateFlowAsState()

    val formState by viewModel.formState.collectStateFlowAsState()

    // While this is true the whole form, including the export button, is replaced by the header.
    val exportInProgress by viewModel.loadingState.collectStateFlowAsState()
    val context = LocalContext.current
    // The key is a constant, so the collector starts once when the screen enters composition, is
    // not restarted by recompositions and is cancelled when the screen leaves.
    LaunchedEffect(true) {
        viewModel.eventFlow.collect { event ->
            when(event){
                is ExportEvent.Result -> {
                    // Status 4: the exported file is ready to share
                    if (event.result.status == 4) {
                        // shareContent needs both values, so if either is missing nothing is
                        // shared and only a log entry is written.
                        if (!event.result.mimeType.isNullOrEmpty() &&
                            event.result.uri != null
                        ) {
                            IntentHelper.shareContent(context = context,
                                title = context.getString(ResourceIds.shareTitle),
                                selectorTitle = context.getString(ResourceIds.exportTitle),
                                type = event.result.mimeType,
                                uri = event.result.uri)
                        } else {
                            Logger.e("Export Error: MimeType or Uri are null")
                        }
                    } else {
                        Logger.e("Show Error Snackbar: ${event.result.status}")
                        // The status is turned into a message id, so status 1 shows
                        // exportStatusOneMessage and an unmapped status such as 7 shows
                        // exportFailedMessage.
                        onEvent(
                            UiEvent.ShowSnackbar(
                                message = UiMessage(
                                    messageId = event.result.status.statusMessageRes()
                                )
                            )
                        )
                    }
                }
                else -> {}
            }
        }
    }

    AppScreens.TitledScreen (
        onEvent = onEvent,
        title = stringResource(ResourceIds.exportTitle),
    ) {

        // The form only renders when settings are no longer Loading and no export is running.
        if (state is Resource.Loading || exportInProgress) {
            ShowHeader(
                modifier = Modifier.fillMaxSize()
            )
        } else {
            // This is reached only outside the loading branch, and !! throws if get() yields null.
            val settings = state.get()!!

            Column(
                modifier = Modifier
                    .fillMaxSize(),
            ) {
                // weight(1f) gives this column all the height left over by the export button,
                // which keeps the button at the bottom of the screen.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                ) {
                    // When the profile is null, showClients falls back to false.
                    showFormContent(
                        formStateResource = formState,
                        showClients = settings.profile?.activatedTeams ?: false,
                        userSettings = settings.userSettings,
                        onEvent = onEvent
                    )

                    // A null profile also shows the upgrade section, because null != true holds
                    // for both checks, and only pro or member profiles hide it.
                    ConditionalContent(
                        visible = settings.profile?.isPro() != true && settings.profile?.isMember() != true,
                        content = {
                            ExportBottomSection(onEvent = onEvent)
                        }
                    )

                    NavigationBarSpacer(32.dp)
                }

                // The click returns nothing; the result arrives asynchronously through the
                // eventFlow collector above.
                OutlinedIconButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    text = stringResource(ResourceIds.exportTitle),
                    onClick = { viewModel.submitExport() }
                )
                NavigationBarSpacer()
            }
        }
    }
}

/**
 * Only statuses 0, 1 and 2 get specific messages and everything else falls back to the generic
 * failure message, while status 4 never reaches this mapping because it is handled before.
 */
fun Int.statusMessageRes(): Int {
    return when(this) {
        0 -> ResourceIds.exportStatusZeroMessage
        1 -> ResourceIds.exportStatusOneMessage
        2 -> ResourceIds.exportStatusTwoMessage
        else -> ResourceIds.exportFailedMessage
    }
}

@Composable
fun ExportBottomSection(onEvent: (UiEvent) -> Unit) {
    // clickable wraps the whole column, so tapping the title, the description or the icon row
    // navigates to the account destination.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onEvent(UiEvent.Navigate(destination = AccountDestination)) }
            .padding(horizontal = 16.dp, vertical = 8.dp)
    ) {
        labelText(
            text = stringResource(ResourceIds.upgradeTitle),
            modifier = Modifier
                .padding(
                    vertical = 8.dp
                )
        )

        Text(
            text = stringResource(ResourceIds.upgradeDescription),
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The chevron and the action text use the same selectBackground tint, so they read as
            // one link.
            Icon(
                modifier = Modifier.size(18.dp),
                imageVector = ImageVector.vectorResource(id = DrawableIds.chevronRight),
                contentDescription = stringResource(ResourceIds.upgradeIconDescription),
                tint = MaterialTheme.colorScheme.selectBackground()
            )
            Spacer(modifier = Modifier.width(16.dp))
            Text(
                text = stringResource(ResourceIds.upgradeAction),
                color = MaterialTheme.colorScheme.selectBackground(),
            )
        }
    }
}
