/*
 * Shows the team list screen. TeamListScreen gets a Hilt view model, turns its UI state, selection
 * state and paged teams into Compose state, and passes them with callbacks to the stateless
 * TeamListContent. TeamListContent builds two remembered action sets and picks one depending on
 * whether multi-select is active. It sets the top bar title and type the same way, then hands
 * everything to TitledScreen with a SelectionList body whose rows come from TeamListItem and
 * TeamListPlaceholder. View-model events and the create-team navigation go up through onEvent.
 */
package app.ui.timesheet

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.quadedor.apps.timesheet.R
import app.actionbar.ActionItem
import app.actionbar.ActionSet
import app.actionbar.AppBarType
import app.destinations.TeamsCreateDestination
import app.model.ListSelectionState
import app.teams.ui.TeamListViewModel
import app.ui.TitledScreen
import app.ui.collectFlowAsState
import app.ui.collectStateFlowAsState
import app.ui.components.ColorCircle
import ui.team.state.TeamListState
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.material.fade
import com.google.accompanist.placeholder.material.placeholder
import com.quadedor.apps.timesheet.base.SelectionListEvent
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.data.dtos.TeamListItemDto
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.ui.common.list.SelectionList

/**
 * Route-level Composable: wires [TeamListViewModel] to the stateless
 * [TeamListContent] body and forwards the view model's events to [onEvent].
 */
@Composable
fun TeamListScreen(onEvent: (UiEvent) -> Unit) {
    // hiltViewModel scopes the instance to the current ViewModelStoreOwner, so it outlives
    // recomposition and configuration changes.
    val viewModel: TeamListViewModel = hiltViewModel()
    // The list state is created with rememberSaveable, so the scroll position survives
    // configuration changes.
    val listState = rememberLazyListState()
    val uiState by viewModel.uiState.collectStateFlowAsState()
    val selectionState by viewModel.selectionState.collectStateFlowAsState()
    // collectAsLazyPagingItems adapts the paged flow into the item accessor that SelectionList
    // reads.
    val itemList = collectFlowAsState(viewModel.pagedTeams).collectAsLazyPagingItems()
    // Forward VM-emitted UiEvents up the chain for the composable's lifetime.
    LaunchedEffect(true) {
        // The key is a constant, so collection starts once when the screen enters composition and
        // is cancelled when it leaves, not on every recomposition.
        viewModel.eventFlow.collect { event -> onEvent(event) }
    }
    // A plain click goes to onItemClicked, while a long click goes to onItemSelected, which
    // selects the item.
    TeamListContent(
        listState = listState,
        state = uiState,
        selectionState = selectionState,
        list = itemList,
        onItemClicked = { viewModel.onItemClicked(it) },
        onItemLongClicked = { viewModel.onItemSelected(it) },
        onSelectAll = { viewModel.onEvent(SelectionListEvent.SelectAll) },
        onSelectionCanceled = { viewModel.onEvent(SelectionListEvent.ClearSelection) },
        onSearchOpen = { viewModel.onEvent(UiEvent.OpenSearch) },
        onSearchClose = { viewModel.onEvent(UiEvent.CloseSearch()) },
        onSearchChange = { viewModel.onEvent(UiEvent.SearchChanged(it)) },
        onEvent = onEvent,
    )
}

/**
 * Stateless body — top bar with the search / selection actions plus the
 * selectable team list.
 */
@Suppress("LongMethod", "LongParameterList", "CyclomaticComplexMethod")
@Composable
fun TeamListContent(
    listState: LazyListState,
    state: TeamListState,
    selectionState: ListSelectionState,
    list: LazyPagingItems<TeamListItemDto>,
    onItemClicked: (TeamListItemDto) -> Unit,
    onItemLongClicked: (TeamListItemDto) -> Unit,
    onSelectAll: () -> Unit,
    onSelectionCanceled: () -> Unit,
    onSearchOpen: () -> Unit,
    onSearchClose: () -> Unit,
    onSearchChange: (String) -> Unit,
    onEvent: (UiEvent) -> Unit,
) {
    // remember has no keys, so this set is built once and its lambdas keep the onSearchOpen and
    // onEvent values from the first composition.
    val actions =
        remember {
            ActionSet(
                listOf(
                    ActionItem(
                        titleId = R.string.search,
                        iconId = R.drawable.ic_search,
                        onActionItemClick = { invokeSearchOpen(onSearchOpen) },
                    ),
                    ActionItem(
                        titleId = R.string.create_team,
                        iconId = R.drawable.ic_add,
                        onActionItemClick = { navigateToTeamCreate(onEvent) },
                    ),
                ),
            )
        }

    // Also built once. The first action uses noop, so tapping it does nothing.
    val actionsSelection =
        remember {
            ActionSet(
                listOf(
                    ActionItem(
                        titleId = R.string.selection_action,
                        iconId = R.drawable.ic_selection_action,
                        onActionItemClick = noop,
                    ),
                    ActionItem(
                        titleId = R.string.select_all,
                        iconId = R.drawable.ic_select_all,
                        onActionItemClick = { invokeSelectAll(onSelectAll) },
                    ),
                ),
            )
        }

    // Re-derived whenever the host flips in/out of multi-select mode.
    val selectActions by
        remember(selectionState) {
            // The remember key is selectionState, so a new selection state rebuilds the derived
            // value. For example, activated = true yields actionsSelection, and false yields
            // actions.
            derivedStateOf { pickActions(selectionState, actionsSelection, actions) }
        }

    val topAppBarTitle =
        if (selectionState.activated) {
            // The selected count fills the plural-free format argument, so three selected items
            // show the items_selected text formatted with 3.
            stringResource(R.string.items_selected, selectionState.itemsSelected)
        } else {
            stringResource(R.string.teams)
        }

    val topAppBarType =
        if (selectionState.activated) {
            // Selection mode overrides the stored bar type, so a search bar is replaced by the
            // action-mode bar while items are selected.
            AppBarType.ActionMode
        } else {
            state.appBarType
        }

    // Navigation clicks always clear the selection. A null search becomes an empty string.
    // SelectionList's search flag comes from state.appBarType, not the overridden topAppBarType,
    // and it gets a fresh default UserSettings on each composition.
    TitledScreen(
        topAppBarTitle = topAppBarTitle,
        appBarType = topAppBarType,
        actions = selectActions,
        onEvent = onEvent,
        onNavigationClicked = { invokeSelectionCanceled(onSelectionCanceled) },
        searchText = state.search ?: "",
        onSearchTextChange = onSearchChange,
        onSearchClose = onSearchClose,
        content = {
            SelectionList(
                listState,
                selectionState,
                UserSettings(),
                list,
                state.appBarType == AppBarType.Search,
                R.drawable.ic_teams_empty,
                R.string.teams_empty,
                listItem = { item, _ -> TeamListItem(item) },
                placeholder = { TeamListPlaceholder() },
                onItemClicked = onItemClicked,
                onItemLongClicked = onItemLongClicked,
            )
        },
    )
}

/**
 * These thin wrappers only invoke the given callback. The remembered action lambdas call them.
 */
private fun invokeSearchOpen(onSearchOpen: () -> Unit) {
    onSearchOpen()
}

private fun invokeSelectionCanceled(onSelectionCanceled: () -> Unit) {
    onSelectionCanceled()
}

private fun invokeSelectAll(onSelectAll: () -> Unit) {
    onSelectAll()
}

/**
 * Emits a Navigate event for the team-creation destination instead of navigating directly, leaving
 * navigation to whoever handles onEvent.
 */
private fun navigateToTeamCreate(onEvent: (UiEvent) -> Unit) {
    onEvent(UiEvent.Navigate(TeamsCreateDestination.asDestination()))
}

/**
 * This is the shared do-nothing handler for the selection action item.
 */
private val noop: () -> Unit = {}

/**
 * Pick the selection-mode action set when [selectionState] is
 * active, otherwise the regular action set.
 */
private fun pickActions(
    selectionState: ListSelectionState,
    actionsSelection: ActionSet,
    actions: ActionSet,
): ActionSet = if (selectionState.activated) actionsSelection else actions

/**
 * The placeholder row uses the same layout as TeamListItem (16.dp padding, a 12.dp circle and a
 * 16.dp spacer), so loading rows have the same shape as real ones. The fixed colour and text only
 * size the shapes under the fade highlight.
 */
@Composable
fun TeamListPlaceholder() {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(16.dp),
    ) {
        ColorCircle(
            modifier = Modifier.placeholder(visible = true, highlight = PlaceholderHighlight.fade()),
            colorArgb = -23234,
            size = 12.dp,
        )
        Spacer(modifier = Modifier.width(16.dp))
        Text(
            text = "Empty",
            modifier =
                Modifier
                    .fillMaxWidth()
                    .placeholder(visible = true, highlight = PlaceholderHighlight.fade()),
        )
    }
}

@Composable
fun TeamListItem(item: TeamListItemDto) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(16.dp),
    ) {
        // A null color falls back to 0, which as an ARGB int is fully transparent. A null name is
        // shown as "Empty".
        ColorCircle(
            colorArgb = item.color ?: 0,
            size = 12.dp,
        )
        Spacer(modifier = Modifier.width(16.dp))
        Text(
            text = item.name ?: "Empty",
        )
    }
}
