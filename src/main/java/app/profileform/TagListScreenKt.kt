/*
 * Renders a paged, selectable list of tags with search, a status filter, an optional team picker
 * and a create button. TagListRoute gets the view model, collects its state flows with lifecycle
 * awareness, and forwards one-off events. It hands the state and callbacks to the stateless
 * TagListContent. TagListContent builds the title, subtitle and action sets, and swaps them while
 * a selection is active. Each row is drawn by TagListItem, and EmptyState supplies the shimmering
 * placeholder row shown while items load.
 */
package app.profileform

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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import app.actionbar.ActionItem
import app.actionbar.ActionSet
import app.actionbar.AppBarType
import app.actionbar.FilterGroup
import app.actionbar.FilterItem
import app.core.DateIntervals
import app.destinations.TagsCreateDestination
import app.di.component.AppIcons
import app.di.component.ResourceIds
import tag.TagListState
import app.model.ListSelectionState
import app.placeholder.text.labelText
import app.tags.TagListViewModel
import app.ui.AppScaffold
import app.ui.LoadingIndicator
import app.ui.badge.Badge
import app.ui.collectAsStateWithLifecycle as collectAsStateLifecycleAware
import app.ui.rememberFlowWithLifecycle as rememberFlowLifecycleAware
import app.ui.timesheet.SelectedTeam
import app.util.isScrollingUp
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.material.fade
import com.google.accompanist.placeholder.material.placeholder
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.SelectionListEvent
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.data.dtos.TagListItemDto
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.ui.common.list.SelectionList

/**
 * Draws one tag row: a tinted tag icon, the tag name, and a bold one-line duration pushed to the
 * end of the row.
 */
@Composable
fun TagListItem(
    item: TagListItemDto,
    userSettings: UserSettings
) {
    // The appearanceDurationRel setting picks which duration is shown: durationRel when it is
    // true, durationTotal otherwise.
    val duration = if (userSettings.appearanceDurationRel) {
        item.durationRel
    } else {
        item.durationTotal
    }
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null item.color falls back to 0, which as an ARGB Int is fully transparent, so the
        // icon is then invisible.
        Icon(
            imageVector = ImageVector.vectorResource(AppIcons.tag),
            contentDescription = stringResource(ResourceIds.tag),
            modifier = Modifier.size(20.dp),
            tint = Color(item.color ?: 0)
        )
        Spacer(modifier = Modifier.width(16.dp))
        // weight(1f) lets the name column take all width left after the icon and spacer, so the
        // duration text always stays at the far end.
        Column(
            modifier = Modifier.padding(end = 16.dp).weight(1f),
            verticalArrangement = Arrangement.Center
        ) {
            labelText(
                text = item.name,
            )
        }
        // The duration is formatted with the user's export duration format setting, and maxLines =
        // 1 keeps long values from wrapping.
        Text(
            text = DateIntervals.formatDuration(userSettings.exportFormatDuration, duration),
            fontWeight = FontWeight.Bold,
            maxLines = 1
        )
    }
}

/**
 * Placeholder row that mimics a tag row's layout, with a badge and a text line covered by a fading
 * placeholder highlight. It is passed to SelectionList as its placeholder.
 */
@Composable
fun EmptyState() {
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Badge(
            Modifier.placeholder(visible = true, highlight = PlaceholderHighlight.fade()),
            -23234,
            12.dp
        )
        Spacer(modifier = Modifier.width(16.dp))
        Text(
            text = "Empty",
            modifier = Modifier.fillMaxWidth().placeholder(visible = true, highlight = PlaceholderHighlight.fade())
        )
    }
}

/**
 * Stateless screen body: every change is reported through the callbacks, and all shown data comes
 * from the parameters.
 */
@Composable
fun TagListContent(
    listState: LazyListState,
    stateResource: Resource<TagListState>,
    selectionState: ListSelectionState,
    list: LazyPagingItems<TagListItemDto>,
    topBarType: AppBarType,
    onItemClicked: (TagListItemDto) -> Unit,
    onItemLongClicked: (TagListItemDto) -> Unit,
    onSelectAll: () -> Unit,
    onSelectionCanceled: () -> Unit,
    onSearchOpen: () -> Unit,
    onSearchClose: () -> Unit,
    onSearchChange: (String) -> Unit,
    onDeleteSelection: () -> Unit,
    onUpdateSelectedTeam: (String) -> Unit,
    onChangeStatusFilter: (String) -> Unit,
    onEvent: (UiEvent) -> Unit
) {
    // The subtitle names the active status filter only once data has loaded; while loading it is
    // an empty string. "all" and "archived" map to their labels, and any other status, such as
    // "active" or an unknown value, shows the active label.
    val subtitle = buildAnnotatedString {
        if (stateResource is Resource.Success) {
            append(stringResource(when (stateResource.get().filter.status) { "all" -> ResourceIds.all; "archived" -> ResourceIds.archived; else -> ResourceIds.active }))
        }
    }.toString()

    // remember has no keys here, so this set and the callbacks it closes over are created once on
    // first composition and reused afterwards. It holds search, add and a three-entry status
    // filter group.
    val actions = remember {
        ActionSet(
            listOf(
                ActionItem(nameRes = ResourceIds.search, icon = AppIcons.search, onClick = { onSearchOpen() }),
                ActionItem(
                    nameRes = ResourceIds.add,
                    icon = AppIcons.add,
                    onClick = { onEvent(UiEvent.Navigate(destination = TagsCreateDestination.instance())) }
                ),
                FilterGroup(
                    nameRes = ResourceIds.filter,
                    icon = AppIcons.filter,
                    items = listOf(
                        FilterItem(nameRes = ResourceIds.all, onClick = { onChangeStatusFilter("all") }),
                        FilterItem(nameRes = ResourceIds.active, onClick = { onChangeStatusFilter("active") }),
                        FilterItem(nameRes = ResourceIds.archived, onClick = { onChangeStatusFilter("archived") })
                    )
                )
            )
        )
    }

    // Actions shown while items are selected: delete, which first asks for confirmation with a
    // title and message, and select all.
    val actionsSelection = remember {
        ActionSet(
            listOf(
                ActionItem(
                    nameRes = ResourceIds.delete,
                    icon = AppIcons.delete,
                    confirm = true,
                    confirmTitleRes = ResourceIds.delete,
                    confirmMessageRes = ResourceIds.deleteConfirmation,
                    onClick = { onDeleteSelection() }
                ),
                ActionItem(nameRes = ResourceIds.selectAll, icon = AppIcons.selectAll, onClick = { onSelectAll() })
            )
        )
    }

    // Keyed on selectionState so the choice is recomputed whenever selection mode turns on or off.
    val topBarActions by remember(selectionState) {
        derivedStateOf {
            if (selectionState.activated) {
                actionsSelection
            } else {
                actions
            }
        }
    }

    // Without a selected team creating is allowed; otherwise only with manager access
    val showAddButton by remember(stateResource) {
        // While loading, get() returns null, so selectedTeam is null and the button is shown. A
        // team without manager access hides it.
        derivedStateOf {
            if (stateResource.get()?.selectedTeam != null) {
                (stateResource.get()?.selectedTeam?.hasManagerAccess() ?: false)
            } else {
                true
            }
        }
    }

    // In selection mode the title becomes the selected-item count, for example "3 selected" when
    // itemsSelected is 3.
    val title = if (selectionState.activated) {
        stringResource(ResourceIds.selectedCount, selectionState.itemsSelected)
    } else {
        stringResource(ResourceIds.tags)
    }

    // During selection the top bar is forced into ActionMode whatever topBarType says, and the
    // navigation click cancels the selection. The search text falls back to an empty string until
    // data has loaded.
    AppScaffold(
        title = title,
        subtitle = subtitle,
        topBarType = if (selectionState.activated) AppBarType.ActionMode else topBarType,
        elevation = 0.dp,
        actions = topBarActions,
        onEvent = onEvent,
        onNavigationClick = { onSelectionCanceled() },
        floatingActionButton = {
            if (showAddButton) {
                // The button always shows the add icon; the text label appears only while the list
                // is scrolling up.
                FloatingActionButton(
                    onClick = { onEvent(UiEvent.Navigate(destination = TagsCreateDestination)) }
                ) {
                    Row(
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            imageVector = ImageVector.vectorResource(AppIcons.add),
                            contentDescription = stringResource(ResourceIds.add),
                            modifier = Modifier.size(24.dp)
                        )
                        if (listState.isScrollingUp()) {
                            Text(
                                text = stringResource(ResourceIds.add),
                                modifier = Modifier.padding(start = 8.dp)
                            )
                        }
                    }
                }
            }
        },
        searchText = stateResource.get()?.search ?: "",
        onSearchChange = onSearchChange,
        onSearchClose = onSearchClose
    ) {
        Column(
        ) {
            // Only Loading and Success draw anything; any other resource state leaves the column
            // empty.
            when (stateResource) {
                is Resource.Loading -> {
                    LoadingIndicator(Modifier.fillMaxSize())
                }
                is Resource.Success -> {
                    val state = stateResource.get()
                    // The team picker appears only when the loaded state has a selected team, and
                    // it reports picks through onUpdateSelectedTeam.
                    state.selectedTeam?.let { team ->
                        SelectedTeam(
                            teamId = team.team.id,
                            onTeamSelected = onUpdateSelectedTeam,
                            onEvent = onEvent
                        )
                    }
                    // The paged items, selection state and user settings go to SelectionList,
                    // which draws each entry with TagListItem. enabled is true only while
                    // topBarType equals AppBarType.Search.
                    SelectionList(
                        listState = listState,
                        selectionState = selectionState,
                        userSettings = state.userSettings,
                        items = list,
                        enabled = topBarType == AppBarType.Search,
                        emptyImage = AppIcons.emptyTags,
                        emptyText = ResourceIds.emptyText,
                        listItem = { item, settings -> TagListItem(item, settings) },
                        placeholder = { EmptyState() },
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
 * Entry point that connects the Hilt-provided TagListViewModel to TagListContent.
 */
@Composable
fun TagListRoute(
    onEvent: (UiEvent) -> Unit
) {
    val viewModel: TagListViewModel = hiltViewModel()
    val listState = rememberLazyListState()
    // These state flows are collected through lifecycle-aware helpers, so their delegated values
    // recompose the screen when they change.
    val stateResource by viewModel.contentState.collectAsStateLifecycleAware()
    val selectionState by viewModel.selectionState.collectAsStateLifecycleAware()
    viewModel.tagCountFlow.collectAsStateLifecycleAware()
    val topBarType by viewModel.topBarType.collectAsStateLifecycleAware()

    // The paged tag flow is remembered with lifecycle awareness before it is turned into
    // LazyPagingItems for the list.
    val list = viewModel.tagsPagedFlow.rememberFlowLifecycleAware().collectAsLazyPagingItems()

    // The key true never changes, so this collector starts once per composition and is cancelled
    // when the route leaves composition. It relays each event to the caller's onEvent.
    LaunchedEffect(true) {
        viewModel.eventFlow.collect { event ->
            onEvent(event)
        }
    }

    // Each callback forwards to a view-model method, or wraps the input in a UiEvent or
    // SelectionListEvent. Long click selects an item, and cancelling the selection goes through
    // onBackPressed.
    TagListContent(
        listState = listState,
        stateResource = stateResource,
        selectionState = selectionState,
        list = list,
        topBarType = topBarType,
        onItemClicked = { viewModel.onItemClick(it) },
        onItemLongClicked = { viewModel.onItemSelect(it) },
        onSelectAll = { viewModel.onEvent(SelectionListEvent.SelectAll) },
        onSelectionCanceled = { viewModel.onBackPressed() },
        onSearchOpen = { viewModel.onEvent(UiEvent.OpenSearch) },
        onSearchClose = { viewModel.onEvent(UiEvent.CloseSearch()) },
        onSearchChange = { viewModel.onEvent(UiEvent.SearchChanged(it)) },
        onDeleteSelection = { viewModel.saveTagList() },
        onUpdateSelectedTeam = { viewModel.selectTeam(it) },
        onChangeStatusFilter = { viewModel.setStatusFilter(it) },
        onEvent = onEvent
    )
}
