/*
 * Renders the automation list screen: a stateless wrapper lays out a top bar, a floating add
 * button, a service on/off row and a paged, selectable list, while the entry composable binds it
 * to AutomationListViewModel. State flows one way, from the ViewModel's flows into the wrapper's
 * parameters, and user input flows back through callbacks that the entry point turns into
 * ViewModel calls. Whether selection mode is active decides the title, the top bar type and which
 * action set is shown. The list rows choose their icon, tint and subtitle from the fields of each
 * AutomationListItemDto.
 */
package app.ui.form

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.quadedor.apps.timesheet.R
import app.actionbar.ActionItem
import app.actionbar.ActionSet
import app.actionbar.AppBarType
import app.automation.list.AutomationListViewModel
import app.automation.state.AutomationListState
import app.buttons.IconTextButton as IconLabelButton
import app.core.DeviceUtils
import app.core.IntentHelper
import app.destinations.AutomationsCreateDestination
import app.model.ListSelectionState
import app.prefs.PreferenceValue
import app.theme.dividerColor
import app.ui.LoadingIndicator
import app.ui.AppScaffold as ScreenScaffold
import app.ui.collectAsLifecycleState
import app.ui.rememberFlowWithLifecycle as rememberLifecycleFlow
import app.ui.text.BodyText
import app.ui.text.SubtitleText
import app.ui.text.TitleText
import app.ui.components.ColorCircle as ColorDot
import app.util.isScrollingUp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.material.fade
import com.google.accompanist.placeholder.material.placeholder
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.SelectionListEvent
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.data.dtos.AutomationListItemDto
import com.quadedor.apps.timesheet.data.entities.Automation
import com.quadedor.apps.timesheet.ui.common.list.SelectionList
import logging.Logger

@Composable
fun AutomationListScreen(
    onEvent: (UiEvent) -> Unit
) {
    // hiltViewModel returns the instance scoped to the current ViewModelStoreOwner, so
    // recompositions and configuration changes reuse the same ViewModel instead of creating a new
    // one.
    val viewModel: AutomationListViewModel = hiltViewModel()
    val context = LocalContext.current
    val listState = rememberLazyListState()
    // All three flows are collected with lifecycle awareness, and each new emission recomposes
    // this function with the latest top bar type, screen resource and selection state.
    val topBarType by viewModel.topBarType.collectAsLifecycleState()
    val state by viewModel.screenState.collectAsLifecycleState()
    val selectionState by viewModel.selectionState.collectAsLifecycleState()
    // The paged flow goes through the lifecycle wrapper before it becomes LazyPagingItems, which
    // the list reads lazily page by page.
    val automations = viewModel.automationsPaged.rememberLifecycleFlow().collectAsLazyPagingItems()

    // Starts the automation service once and forwards one-off UI events to the caller
    LaunchedEffect(true) {
        // The service is started before collecting, because collect suspends for as long as the
        // event flow stays open and no code after it in this block would run.
        viewModel.startAutomationService(context)
        viewModel.eventFlow.collect { event -> onEvent(event) }
    }

    // Each callback turns a user action into one ViewModel call, so the wrapper below never holds
    // a reference to the ViewModel.
    AutomationListScreenWrapper(
        listState = listState,
        stateResource = state,
        selectionState = selectionState,
        list = automations,
        topBarType = topBarType,
        onItemClicked = { viewModel.onItemClick(it) },
        onItemLongClick = { viewModel.onItemLongClick(it) },
        onSelectAll = { viewModel.onEvent(SelectionListEvent.SelectAll) },
        onSelectionCanceled = { viewModel.onBackPressed() },
        onSearchOpen = { viewModel.onEvent(UiEvent.OpenSearch) },
        onSearchClose = { viewModel.onEvent(UiEvent.CloseSearch()) },
        onSearchChange = { query -> viewModel.onEvent(UiEvent.SearchChanged(query)) },
        onDeleteSelection = { viewModel.saveSettings() },
        onServiceChanged = { enabled ->
            Logger.debug("Automation Service State changed: $enabled")
            viewModel.saveSetting(PreferenceValue.SERVICE_AUTOMATION.key, enabled)
            viewModel.startAutomationService(context)
        },
        onEvent = onEvent
    )
}

/**
 * Holds no state of its own beyond remembered action sets; everything it shows comes in through
 * parameters and every interaction leaves through the callbacks.
 */
@Composable
fun AutomationListScreenWrapper(
    listState: LazyListState,
    stateResource: Resource<AutomationListState>,
    selectionState: ListSelectionState,
    list: LazyPagingItems<AutomationListItemDto>,
    topBarType: AppBarType,
    onItemClicked: (AutomationListItemDto) -> Unit,
    onItemLongClick: (AutomationListItemDto) -> Unit,
    onSelectAll: () -> Unit,
    onSelectionCanceled: () -> Unit,
    onSearchOpen: () -> Unit,
    onSearchClose: () -> Unit,
    onSearchChange: (String) -> Unit,
    onDeleteSelection: () -> Unit,
    onServiceChanged: (Boolean) -> Unit,
    onEvent: (UiEvent) -> Unit
) {
    // remember has no keys, so the set is built on the first composition only and its lambdas keep
    // the onSearchOpen and onEvent values captured at that moment; callbacks passed in later are
    // not picked up.
    val rememberedActions = remember {
        ActionSet(
            listOf(
                ActionItem(
                    R.string.action_search,
                    R.drawable.ic_search,
                    onClick = { onSearchOpen() }
                ),
                ActionItem(
                    R.string.action_add,
                    R.drawable.ic_add,
                    onClick = {
                        onEvent(UiEvent.Navigate(AutomationsCreateDestination.route))
                    }
                )
            )
        )
    }

    // Delete asks for confirmation using the given title and message before it calls
    // onDeleteSelection; like the normal set, it is built once and keeps its first captured
    // callbacks.
    val actionsSelection = remember {
        ActionSet(
            listOf(
                ActionItem(
                    R.string.selection_delete,
                    R.drawable.ic_delete,
                    showConfirmation = true,
                    confirmationTitle = R.string.selection_delete,
                    confirmationMessage = R.string.delete_confirmation_message,
                    onClick = { onDeleteSelection() }
                ),
                ActionItem(
                    R.string.selection_select_all,
                    R.drawable.ic_select_all,
                    onClick = { onSelectAll() }
                )
            )
        )
    }

    // Keyed on selectionState, so the derived value is recreated whenever a new selection state
    // arrives and switches between the selection set and the normal set.
    val actions by remember(selectionState) {
        derivedStateOf {
            if (selectionState.activated) actionsSelection else rememberedActions
        }
    }

    // While selecting, the count is formatted into the title resource, so with 3 items selected
    // the string receives 3 as its argument.
    val title = if (selectionState.activated) {
        stringResource(R.string.selection_count_title, selectionState.itemsSelected)
    } else {
        stringResource(R.string.title_automations)
    }

    // Selection mode forces the ActionMode bar whatever topBarType says, and the navigation button
    // then cancels the selection.
    ScreenScaffold(
        title = title,
        topBarType = if (selectionState.activated) AppBarType.ActionMode else topBarType,
        elevation = 0.dp,
        actions = actions,
        onEvent = onEvent,
        onNavigationClick = onSelectionCanceled,
        floatingActionButton = {
            FloatingActionButton(
                onClick = { onEvent(UiEvent.Navigate(AutomationsCreateDestination)) }
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_add),
                        contentDescription = stringResource(R.string.add_automation),
                        modifier = Modifier.size(24.dp)
                    )
                    // The label is only shown while the list is scrolled upwards
                    if (listState.isScrollingUp()) {
                        Text(
                            stringResource(R.string.action_add),
                            Modifier.padding(start = 8.dp)
                        )
                    }
                }
            }
        },
        searchText = stateResource.get()?.search ?: "",
        onSearchChange = onSearchChange,
        onSearchClose = onSearchClose
    ) {
        Column {
            // Loading shows a full-size indicator, Success shows the toggle and the list, and any
            // other Resource case leaves the column empty.
            when (stateResource) {
                is Resource.Loading -> {
                    LoadingIndicator(Modifier.fillMaxSize())
                }
                is Resource.Success -> {
                    AutomationServiceToggle(
                        stateResource.get().userSettings.automationService,
                        onServiceChanged
                    )
                    val settings = stateResource.get().userSettings
                    // Search mode is passed as true only when the incoming bar type is Search, and
                    // the drawable and text resources describe the empty list.
                    SelectionList(
                        listState,
                        selectionState,
                        settings,
                        list,
                        topBarType == AppBarType.Search,
                        R.drawable.ic_empty_automations,
                        R.string.description_automations_empty,
                        placeholder = { AutomationListItemPlaceholder() },
                        listItem = { item, _ -> AutomationListItem(item) },
                        onItemClicked = onItemClicked,
                        onItemLongClicked = onItemLongClick
                    )
                }
                else -> {}
            }
        }
    }
}

/**
 * Clicking anywhere on the row flips the current value, while the Switch reports the value it
 * switches to itself; both go to the same callback, and the caller owns the stored state.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun AutomationServiceToggle(
    running: Boolean = true,
    onCheckedChange: (Boolean) -> Unit
) {
    val context = LocalContext.current
    Column {
        Divider(
            modifier = Modifier.fillMaxWidth().height(1.dp),
            color = MaterialTheme.colors.dividerColor
        )
        // IntrinsicSize.Min sizes the row to its tallest child, which gives the fillMaxHeight
        // divider and button column below a bounded height to fill.
        Row(
            modifier = Modifier
                .background(MaterialTheme.colors.surface)
                .clickable { onCheckedChange(!running) }
                .height(IntrinsicSize.Min)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weighted label column takes all the free width, pushing the switch and the
            // optional permission button to the end.
            Column(
                modifier = Modifier
                    .weight(1f, fill = true)
                    .padding(horizontal = 16.dp, vertical = 8.dp)
            ) {
                BodyText(stringResource(R.string.automation_service), FontWeight.Bold)
            }
            Switch(
                checked = running,
                onCheckedChange = onCheckedChange,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                colors = SwitchDefaults.colors(
                    checkedThumbColor = MaterialTheme.colors.secondary,
                    uncheckedThumbColor = MaterialTheme.colors.surface
                )
            )
            // Offers a shortcut while background location access is still missing
            if (DeviceUtils.requiresBackgroundLocationPermission() &&
                !rememberPermissionState("android.permission.ACCESS_BACKGROUND_LOCATION").status.isGranted
            ) {
                Divider(
                    modifier = Modifier.fillMaxHeight().width(1.dp),
                    color = MaterialTheme.colors.dividerColor
                )
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .padding(horizontal = 8.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    IconLabelButton(
                        icon = R.drawable.ic_location_permission,
                        text = stringResource(R.string.background_location_permission),
                        onClick = { IntentHelper.openAppSettings(context) }
                    )
                }
            }
        }
        Divider(
            modifier = Modifier.fillMaxWidth().height(1.dp),
            color = MaterialTheme.colors.dividerColor
        )
    }
}

@Composable
fun AutomationListItem(item: AutomationListItemDto) {
    // Type constants select the icon, and any unknown type falls back to the location icon.
    val icon = when (item.typeId) {
        Automation.Companion.TYPE_GEOFENCE -> R.drawable.ic_location
        Automation.Companion.TYPE_WIFI -> R.drawable.ic_wifi
        Automation.Companion.TYPE_NFC -> R.drawable.ic_nfc
        else -> R.drawable.ic_location
    }

    // A darker tint marks enabled automations and a lighter one marks disabled ones, so the state
    // shows without any extra text.
    val iconTint = if (item.enabled) {
        Color.DarkGray
    } else {
        Color.LightGray
    }

    // Action codes 0 to 3 map to their labels in order, and any other code is shown as check-in.
    val actionText = when (item.action) {
        0 -> stringResource(R.string.a_check_in)
        1 -> stringResource(R.string.c_check_out)
        2 -> stringResource(R.string.cta_create_ctId_entry)
        3 -> stringResource(R.string.cta_create_activity_entry)
        else -> stringResource(R.string.a_check_in)
    }

    // For type 0 the subtitle shows the address, or the coordinates when the address is null or
    // empty, followed by the radius; a check-in with no address at 52.5, 13.4 and radius 100 reads
    // as the action label, ": 52.5, 13.4 (100m)". Types 1 and 3 show the SSID, and every other
    // type shows only the action label and the colon.
    val subtitleText = buildAnnotatedString {
        append(actionText)
        append(": ")
        when (item.typeId) {
            0 -> {
                if (item.address.isNullOrEmpty()) {
                    append(item.latitude.toString())
                    append(", ")
                    append(item.longitude.toString())
                } else {
                    append(item.address)
                }
                append(" (")
                append(item.radius.toString())
                append("m)")
            }
            1, 3 -> {
                append(item.ssid)
            }
        }
    }

    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(icon),
            contentDescription = stringResource(R.string.automation_type),
            modifier = Modifier.size(20.dp),
            tint = iconTint
        )
        Spacer(modifier = Modifier.width(16.dp))

        Column(
            modifier = Modifier.padding(end = 16.dp).weight(1f),
            verticalArrangement = Arrangement.Center
        ) {
            TitleText(text = item.projectTitle)
            // Only the plain text of the annotated string is passed on, so no span styling reaches
            // the subtitle.
            SubtitleText(subtitleText.text)
        }

        // The shared icon appears only for shared items and sits after the weighted column, at the
        // row's end.
        if (item.shared) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_shared),
                contentDescription = stringResource(R.string.shared),
                modifier = Modifier.size(20.dp)
            )
        }
    }
}

/**
 * Used as the SelectionList placeholder row, so it copies the item row's padding and spacing to
 * keep the height close to a real row.
 */
@Composable
fun AutomationListItemPlaceholder() {
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The fade placeholder covers the dot entirely, so its colour never shows.
        ColorDot(
            Modifier.placeholder(visible = true, highlight = PlaceholderHighlight.fade()),
            -23234,
            12.dp
        )
        Spacer(modifier = Modifier.width(16.dp))
        // The text only gives the line its height and width; the placeholder modifier draws over
        // it.
        Text(
            "Empty",
            Modifier
                .fillMaxWidth()
                .placeholder(visible = true, highlight = PlaceholderHighlight.fade())
        )
    }
}
