/*
 * Builds the information screen: a titled, scrollable page of four card groups whose clicks are
 * sent to the view model as UiEvent values rather than acted on in place. The view model's event
 * flow is collected in a LaunchedEffect by UiEventCollector, which opens links, starts intents, or
 * sets the shared showVersionDialog state. That state is read during composition to decide whether
 * VersionDialog appears, and the dialog's dismiss callback clears it again. Every read and write
 * of the flag goes through the small accessor functions at the end of the file, so a click makes a
 * round trip: card, view model, eventFlow, collector, then UI state.
 */
package info

import app.analytics2.Analytics
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.actionbar.ActionItem as AppBarAction
import app.actionbar.ActionSet as AppBarActions
import app.ui.card.CardItemData
import app.ui.card.itemList
import com.quadedor.apps.timesheet.base.UiEvent
import app.dialogs.VersionDialog
import app.dialogs.rememberUpdateDialogState as rememberDialogState
import com.quadedor.apps.timesheet.R
import app.ui.NavigationBarSpacer
import app.ui.titledScreen
import com.quadedor.apps.timesheet.ui.information.vm.InformationViewModel

/**
 * Entry point for navigation; onEvent reaches only titledScreen here, while every card click goes
 * to the view model instead.
 */
@Composable
fun InfoScreen(
    onEvent: (UiEvent) -> Unit
) {
    // Resolves the view model through Hilt for the current navigation entry and passes it on, so
    // InfoContent can also be given any InformationViewModel directly.
    InfoContent(hiltViewModel(), onEvent)
}

/**
 * Composition itself only emits UiEvents; the side effects happen in the collector started below,
 * so a test or preview can drive this with any InformationViewModel instance.
 */
@Composable
fun InfoContent(
    viewModel: InformationViewModel,
    onEvent: (UiEvent) -> Unit
) {
    // The context is both the LaunchedEffect key and what the collector uses for string lookups
    // and intents, so a new context restarts collection with a fresh collector bound to it.
    val context = LocalContext.current
    // Captured when the effect starts; since it is not an effect key, a later change of handler is
    // not seen by a collector that is already running.
    val uriHandler = LocalUriHandler.current
    // Remembered across recompositions and shared by the collector, which sets it, and the
    // dialog's dismiss callback, which clears it.
    val showVersionDialog = rememberDialogState()

    // Handles the one-off events sent by the view model
    LaunchedEffect(context) {
        // collect suspends for the life of the effect and handles events one at a time on its
        // coroutine, so a slow handler delays the ones after it.
        viewModel.eventFlow.collect(UiEventCollector(uriHandler, context, showVersionDialog))
    }

    // Reading the state's value here subscribes this composition to it, so a Version event that
    // sets it to true recomposes and shows the dialog, and dismissing sets it to false and removes
    // it.
    if (readShowVersionDialog(showVersionDialog)) {
        VersionDialog(onDismiss = { hideVersionDialog(showVersionDialog) })
    }

    // The app bar gets a single action built from a string and an icon resource; what a click on
    // it does is left to titledScreen and onEvent.
    titledScreen(
        title = stringResource(R.string.info_title),
        actions = AppBarActions(listOf(AppBarAction(R.string.info_action, R.drawable.ic_info_action))),
        onEvent = onEvent
    ) {
        // Padding comes after verticalScroll, so the 8 dp gaps sit inside the scrolled content and
        // move with it rather than staying fixed at the edges.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(top = 8.dp, bottom = 8.dp)
        ) {
            // Three entries pass fixed literal addresses through UiEvent.OpenUrl and the fourth
            // emits UiEvent.Share; each logs its analytics event before handing off, so the log is
            // written even if opening later fails.
            itemList(
                title = stringResource(R.string.info_social_header),
                items = listOf(
                    CardItemData(
                        title = stringResource(R.string.info_like_us),
                        icon = R.drawable.ic_facebook,
                        clickable = true,
                        onClick = {
                            Analytics.logEvent("ts_info_like_us")
                            viewModel.onEvent(UiEvent.OpenUrl("https://www.facebook.com/sampleapp"))
                        }
                    ),
                    CardItemData(
                        title = stringResource(R.string.info_instagram),
                        icon = R.drawable.ic_instagram,
                        clickable = true,
                        onClick = {
                            Analytics.logEvent("ts_info_instagram")
                            viewModel.onEvent(UiEvent.OpenUrl("https://www.instagram.com/sampleapp/"))
                        }
                    ),
                    CardItemData(
                        title = stringResource(R.string.info_follow_us),
                        icon = R.drawable.ic_x,
                        clickable = true,
                        onClick = {
                            Analytics.logEvent("ts_info_follow_us")
                            viewModel.onEvent(UiEvent.OpenUrl("https://x.com/sampleapp"))
                        }
                    ),
                    CardItemData(
                        title = stringResource(R.string.info_share),
                        icon = R.drawable.ic_share,
                        clickable = true,
                        onClick = {
                            Analytics.logEvent("ts_info_share")
                            viewModel.onEvent(UiEvent.Share)
                        }
                    )
                )
            )
            // These entries pass resource ids through UiEvent.OpenResUrl; the id becomes text only
            // when the collector calls getString, so the address follows the resource
            // configuration in effect at that time.
            itemList(
                title = stringResource(R.string.info_support_header),
                items = listOf(
                    CardItemData(
                        title = stringResource(R.string.info_docs),
                        icon = R.drawable.ic_docs,
                        clickable = true,
                        onClick = {
                            Analytics.logEvent("ts_info_docs")
                            viewModel.onEvent(UiEvent.OpenResUrl(R.string.url_docs))
                        }
                    ),
                    CardItemData(
                        title = stringResource(R.string.info_help),
                        icon = R.drawable.ic_help,
                        clickable = true,
                        onClick = {
                            viewModel.onEvent(UiEvent.OpenResUrl(R.string.url_help))
                        }
                    ),
                    CardItemData(
                        title = stringResource(R.string.info_contact),
                        icon = R.drawable.ic_contact,
                        clickable = true,
                        onClick = {
                            Analytics.logEvent("ts_info_contact")
                            viewModel.onEvent(UiEvent.SendFeedback)
                        }
                    )
                )
            )
            // The Version entry does not touch showVersionDialog directly; it goes through the
            // view model and comes back as an event that the collector turns into setting the
            // flag.
            itemList(
                title = stringResource(R.string.info_app_header),
                items = listOf(
                    CardItemData(
                        title = stringResource(R.string.info_rate),
                        icon = R.drawable.ic_rate,
                        clickable = true,
                        onClick = {
                            viewModel.onEvent(UiEvent.RateApp)
                        }
                    ),
                    CardItemData(
                        title = stringResource(R.string.info_version),
                        icon = R.drawable.ic_version,
                        clickable = true,
                        onClick = {
                            viewModel.onEvent(UiEvent.Version)
                        }
                    ),
                    CardItemData(
                        title = stringResource(R.string.info_website),
                        icon = R.drawable.ic_website,
                        clickable = true,
                        onClick = {
                            viewModel.onEvent(UiEvent.OpenResUrl(R.string.url_website))
                        }
                    )
                )
            )
            // All four entries open addresses from string resources, resolved in the same way as
            // in the support group.
            itemList(
                title = stringResource(R.string.info_about_header),
                items = listOf(
                    CardItemData(
                        title = stringResource(R.string.info_homepage),
                        icon = R.drawable.ic_homepage,
                        clickable = true,
                        onClick = {
                            viewModel.onEvent(UiEvent.OpenResUrl(R.string.url_website))
                        }
                    ),
                    CardItemData(
                        title = stringResource(R.string.info_privacy),
                        icon = R.drawable.ic_privacy,
                        clickable = true,
                        onClick = {
                            viewModel.onEvent(UiEvent.OpenResUrl(R.string.url_privacy))
                        }
                    ),
                    CardItemData(
                        title = stringResource(R.string.info_terms),
                        icon = R.drawable.ic_terms,
                        clickable = true,
                        onClick = {
                            viewModel.onEvent(UiEvent.OpenResUrl(R.string.url_terms))
                        }
                    ),
                    CardItemData(
                        title = stringResource(R.string.info_imprint),
                        icon = R.drawable.ic_imprint,
                        clickable = true,
                        onClick = {
                            viewModel.onEvent(UiEvent.OpenResUrl(R.string.url_imprint))
                        }
                    )
                )
            )
            // Placed last inside the scrolled Column, so its space follows the final group and
            // scrolls with it.
            NavigationBarSpacer()
        }
    }
}

/**
 * Called during composition, so the read is what links recomposition to changes of the flag.
 */
private fun readShowVersionDialog(showVersionDialog: MutableState<Boolean>): Boolean = showVersionDialog.value

/**
 * Sole place that assigns the flag; both the hide path and the public setter pass through it.
 */
private fun writeShowVersionDialog(showVersionDialog: MutableState<Boolean>, value: Boolean) {
    showVersionDialog.value = value
}

/**
 * Used by the dialog's dismiss callback, always writing false.
 */
private fun hideVersionDialog(showVersionDialog: MutableState<Boolean>) {
    writeShowVersionDialog(showVersionDialog, false)
}

/**
 * Not private because UiEventCollector in this package uses it to raise the dialog, passing true.
 */
fun setShowVersionDialog(showVersionDialog: MutableState<Boolean>, value: Boolean) {
    writeShowVersionDialog(showVersionDialog, value)
}
