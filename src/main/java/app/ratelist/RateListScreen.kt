/*
 * Shows the list of rates: RateListScreen gets its view model from Hilt, collects the screen
 * state, selection state, top bar type and paged rates in a lifecycle-aware way, and passes the
 * view model's one-shot UI events on to the caller. RateListContent holds no state of its own. It
 * picks the app bar title, type and actions from the selection state, shows a loading indicator or
 * the selectable paged list depending on the Resource, and sends every user action back through
 * its callbacks. RateListItem draws one rate row, EmptyPlaceholder draws a fading row for the
 * list's placeholder slot, and isFabVisible decides whether adding a rate is offered.
 */
package app.ratelist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.material.fade
import com.google.accompanist.placeholder.material.placeholder
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.SelectionListEvent
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.data.dtos.RateListItemDto
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.ui.common.list.SelectionList
import com.quadedor.apps.timesheet.R
import app.destinations.RatesCreateDestination
import app.rate.form.RateListViewModel
import app.rate.state.RateListState
import app.actionbar.ActionItem
import app.actionbar.ActionSet
import app.actionbar.AppBarType
import app.actionbar.FilterGroup
import app.actionbar.FilterItem
import app.model.ListSelectionState
import app.ui.timesheet.SelectedTeam
import app.ui.badge.Badge
import app.ui.LoadingIndicator as LoadingContent
import app.ui.AppScaffold as MainScaffold
import app.ui.rememberFlowWithLifecycle
import app.ui.rememberStateWithLifecycle
import app.ui.text.ItemTitle
import app.core.ValueUtils
import app.util.isScrollingUp

@Composable
fun RateListScreen(
    onEvent: (UiEvent) -> Unit,
) {
    // hiltViewModel scopes the view model to the current navigation entry, so recompositions reuse
    // the same instance and its flows.
    val viewModel = hiltViewModel<RateListViewModel>()
    val listState = rememberLazyListState()
    val stateResource = rememberStateWithLifecycle(viewModel.screenStateFlow)
    val selectionState = rememberStateWithLifecycle(viewModel.selectionState)
    rememberStateWithLifecycle(viewModel.ratesCountFlow)
    val topBarType = rememberStateWithLifecycle(viewModel.topBarType)
    // The paged flow is wrapped for the lifecycle first, then turned into LazyPagingItems, which
    // SelectionList reads item by item.
    val list = rememberFlowWithLifecycle(viewModel.ratesPagedFlow).collectAsLazyPagingItems()
    // The key is a constant, so the collector starts once when the screen enters composition, is
    // not restarted on recomposition, and is cancelled when the screen leaves.
    LaunchedEffect(true) {
        viewModel.eventFlow.collect { uiEvent ->
            onEvent(uiEvent)
        }
    }
    // Each callback is a thin lambda onto a view model method or a view model event, which keeps
    // RateListContent free of view model references.
    RateListContent(
        listState = listState,
        stateResource = stateResource.value,
        selectionState = selectionState.value,
        list = list,
        topBarType = topBarType.value,
        onItemClicked = { viewModel.onItemClick(it) },
        onItemLongClicked = { viewModel.onItemSelect(it) },
        onSelectAll = { viewModel.onEvent(SelectionListEvent.SelectAll) },
        onSelectionCanceled = { viewModel.onBackPressed() },
        onSearchOpen = { viewModel.onEvent(UiEvent.OpenSearch) },
        onSearchClose = { viewModel.onEvent(UiEvent.CloseSearch()) },
        onSearchChange = { viewModel.onEvent(UiEvent.SearchChanged(it)) },
        onDeleteSelection = { viewModel.saveFilter() },
        onUpdateSelectedTeam = { viewModel.selectTeam(it) },
        onChangeStatusFilter = { viewModel.setStatusFilter(it) },
        onEvent = onEvent
    )
}

/**
 * Lays the row out as an icon, a title column and a right-aligned value column with the factor and
 * the hourly extra.
 */
@Composable
fun RateListItem(
    item: RateListItemDto,
    userSettings: UserSettings
) {
    // Enabled rates get a darker icon tint than disabled ones.
    val background = if (item.enabled) Color.DarkGray else Color.LightGray
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_rate),
            contentDescription = stringResource(R.string.rate),
            modifier = Modifier.size(20.dp),
            tint = background
        )
        Spacer(modifier = Modifier.width(16.dp))
        // This column and the value column both use weight 1f, so after the icon and spacers they
        // split the remaining width equally.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center
        ) {
            ItemTitle(text = item.title)
        }
        Spacer(modifier = Modifier.width(16.dp))
        Column(
            modifier = Modifier.padding(end = 16.dp).weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.End
        ) {
            Text(text = ValueUtils.formatFactor(item.factor))
            // Produces a line such as "+ <formatted price>/h", with the currency format taken from
            // the user settings.
            Text(text = "+ ${ValueUtils.formatPrice(
                userSettings,
                item.extra)}/h")
        }
    }
}

@Composable
fun EmptyPlaceholder() {
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both the badge and the text carry a visible placeholder modifier, so only the fading
        // placeholder surface shows, not their content.
        Badge(
            Modifier.placeholder(visible = true, highlight = PlaceholderHighlight.fade()),
            -23234,
            12.dp
        )
        Spacer(modifier = Modifier.width(16.dp))
        Text(
            text = "Empty",
            modifier = Modifier
                .fillMaxWidth()
                .placeholder(visible = true, highlight = PlaceholderHighlight.fade())
        )
    }
}

/**
 * Turns the selection state and Resource into app bar settings and list content, and forwards
 * every interaction through the given callbacks.
 */
@Composable
fun RateListContent(
    listState: LazyListState,
    stateResource: Resource<RateListState>,
    selectionState: ListSelectionState,
    list: LazyPagingItems<RateListItemDto>,
    topBarType: AppBarType,
    onItemClicked: (RateListItemDto) -> Unit,
    onItemLongClicked: (RateListItemDto) -> Unit,
    onSelectAll: () -> Unit,
    onSelectionCanceled: () -> Unit,
    onSearchOpen: () -> Unit,
    onSearchClose: () -> Unit,
    onSearchChange: (String) -> Unit,
    onDeleteSelection: () -> Unit,
    onUpdateSelectedTeam: (String) -> Unit,
    onChangeStatusFilter: (String) -> Unit,
    onEvent: (UiEvent) -> Unit,
) {
    // Subtitle shows the active status filter once the state is loaded
    val subtitle = buildAnnotatedString {
        // Before the state loads the subtitle stays empty; after that "all" maps to All,
        // "archived" to Archived, and any other status, "active" included, to Active.
        if (stateResource is Resource.Success) {
            append(stringResource(when (stateResource.get().filter.status) { "all" -> R.string.all; "archived" -> R.string.archived; else -> R.string.active }))
        }
    }.toString()
    // Keyed on stateResource, so visibility is worked out again each time a new resource object
    // arrives.
    val showFloatingActionButton by remember(stateResource) { derivedStateOf { isFabVisible(stateResource) } }
    // Rebuilt whenever showFloatingActionButton changes, so the Add action's hidden flag always
    // matches the floating button.
    val actions by remember(showFloatingActionButton) {
        derivedStateOf {
            ActionSet(
                items = listOf(
                    ActionItem(
                        title = R.string.search,
                        icon = R.drawable.ic_search,
                        onClick = { onSearchOpen.invoke() }
                    ),
                    ActionItem(
                        title = R.string.add,
                        icon = R.drawable.ic_add,
                        hidden = !showFloatingActionButton,
                        onClick = { onEvent(UiEvent.Navigate(RatesCreateDestination.routeFor())) }
                    ),
                    FilterGroup(
                        title = R.string.filter,
                        icon = R.drawable.ic_filter,
                        items = listOf(
                            FilterItem(
                                title = R.string.all,
                                onClick = { onChangeStatusFilter.invoke("all") }
                            ),
                            FilterItem(
                                title = R.string.active,
                                onClick = { onChangeStatusFilter.invoke("active") }
                            ),
                            FilterItem(
                                title = R.string.archived,
                                onClick = { onChangeStatusFilter.invoke("archived") }
                            )
                        )
                    )
                )
            )
        }
    }
    // Remembered without keys, so this action set is built once for as long as the content stays
    // in composition; Delete asks for confirmation before calling onDeleteSelection.
    val actionSelection = remember {
        ActionSet(
            items = listOf(
                ActionItem(
                    title = R.string.delete,
                    icon = R.drawable.ic_delete,
                    confirm = true,
                    confirmTitle = R.string.delete,
                    confirmMessage = R.string.delete_selection_confirm,
                    onClick = { onDeleteSelection.invoke() }
                ),
                ActionItem(
                    title = R.string.selectAll,
                    icon = R.drawable.ic_done,
                    onClick = { onSelectAll.invoke() }
                )
            )
        )
    }
    // While a selection is active the selection actions replace the normal search, add and filter
    // actions.
    val currentActions by remember(selectionState) {
        derivedStateOf { if (selectionState.activated) actionSelection else actions }
    }
    // With three items selected, for example, the title is the selected_count string formatted
    // with 3.
    val title = if (selectionState.activated) {
        stringResource(R.string.selected_count, selectionState.itemsSelected)
    } else {
        stringResource(R.string.rates)
    }
    // Action mode overrides the bar type from the view model only while a selection is active;
    // otherwise that type is used unchanged.
    val appBarType = if (selectionState.activated) AppBarType.ActionMode else topBarType
    // get() is read null-safely here, so while no state is loaded the search text falls back to
    // the empty string below.
    val search = stateResource.get()?.search
    // Remembered per callback so the scaffold gets a stable navigation-click lambda between
    // recompositions.
    val cancelSelection = remember(onSelectionCanceled) { { onSelectionCanceled.invoke() } }
    MainScaffold(
        title = title,
        subtitle = subtitle,
        topBarType = appBarType,
        elevation = 0.dp,
        actions = currentActions,
        onEvent = onEvent,
        onNavigationClick = cancelSelection,
        floatingActionButton = {
            if (showFloatingActionButton) {
                // The click lambda is remembered per onEvent, so the button is not given a new
                // lambda on every recomposition.
                FloatingActionButton(
                    onClick = remember(onEvent) {
                        { onEvent(UiEvent.Navigate(RatesCreateDestination)) }
                    }
                ) {
                    Row(
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            imageVector = ImageVector.vectorResource(R.drawable.ic_add),
                            contentDescription = stringResource(R.string.add),
                            modifier = Modifier.size(24.dp)
                        )
                        // Label is only shown while the list scrolls up
                        if (listState.isScrollingUp()) {
                            Text(
                                text = stringResource(R.string.add),
                                modifier = Modifier.padding(start = 8.dp)
                            )
                        }
                    }
                }
            }
        },
        searchText = search ?: "",
        onSearchChange = onSearchChange,
        onSearchClose = onSearchClose,
    ) {
        Column {
            // Loading fills the area with a spinner, Success shows the list, and any other
            // resource state draws nothing in the body.
            when (stateResource) {
                is Resource.Loading -> {
                    LoadingContent(Modifier.fillMaxSize())
                }
                is Resource.Success -> {
                    val state = stateResource.get()
                    val selectedTeam = state.selectedTeam
                    // The team picker appears only when the loaded state has a selected team, and
                    // it reports the chosen team's id through onUpdateSelectedTeam.
                    if (selectedTeam != null) {
                        SelectedTeam(
                            selectedTeam.team.id,
                            onTeamSelected = onUpdateSelectedTeam,
                            onEvent = onEvent
                        )
                    }
                    // The boolean argument is true only while the top bar is in Search mode, and
                    // the rate icon and no_rates string feed the list's empty view.
                    SelectionList(
                        listState,
                        selectionState,
                        state.userSettings,
                        list,
                        topBarType == AppBarType.Search,
                        R.drawable.ic_rate,
                        R.string.no_rates,
                        listItem = { item, userSettings -> RateListItem(item, userSettings) },
                        placeholder = { EmptyPlaceholder() },
                        onItemClicked = onItemClicked,
                        onItemLongClicked = onItemLongClicked
                    )
                }
                else -> {}
            }
        }
    }
}

/**
 * Returns true when the state has no selected team, including while nothing is loaded; with a
 * selected team it returns true only if that team grants manager access.
 */
private fun isFabVisible(
    stateResource: Resource<RateListState>,
): Boolean {
    // For example, a team whose hasManagerAccess() is false hides both the floating button and the
    // Add action, while a state with no team shows them.
    return if (stateResource.get()?.selectedTeam != null) {
        stateResource.get()?.selectedTeam?.hasManagerAccess() == true
    } else {
        true
    }
}
