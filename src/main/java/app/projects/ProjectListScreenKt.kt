/*
 * Shows a paged, selectable list of projects. ProjectListScreen gets its view model from Hilt and
 * collects the state flows in a lifecycle-aware way. It passes the view model's one-off events to
 * the caller and hands everything to ProjectListContent as plain values and callbacks.
 * ProjectListContent picks the top-bar title, subtitle, bar type and action set depending on
 * whether selection mode is on, and shows the create button only when the team allows it. It then
 * draws a loading indicator, or the team picker followed by SelectionList, which gets
 * ProjectListItem for rows and ProjectListRowPlaceholder as its placeholder.
 */
package app.projects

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
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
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
import app.destinations.ProjectsCreateDestination
import app.destinations.ProjectsFilterDestination
import app.di.component.AppIcons
import app.di.component.ResourceIds
import app.model.ListSelectionState
import app.ui.text.SubtitleText
import app.ui.text.TitleText
import app.projectlist.ProjectListViewModel2
import app.projects.state.ProjectListState
import app.ui.LoadingIndicator as ProgressPlaceholder
import app.ui.AppScaffold
import app.ui.badge.BadgeImpl as ColorBadge
import app.ui.collectAsStateWithLifecycle
import app.ui.rememberFlowWithLifecycle
import app.ui.timesheet.SelectedTeam
import app.core.DateTimeHelper
import app.util.isScrollingUp
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.material.fade
import com.google.accompanist.placeholder.material.placeholder
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.SelectionListEvent
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.data.dtos.ProjectListItemDto
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.ui.common.list.SelectionList

@Composable
fun ProjectListScreen(
    onEvent: (UiEvent) -> Unit
) {
    // hiltViewModel keeps the same instance for the current ViewModelStoreOwner, so state survives
    // recomposition and is not rebuilt on each call.
    val viewModel: ProjectListViewModel2 = hiltViewModel()
    val listState = rememberLazyListState()
    val stateResource = viewModel.projectsState.collectAsStateWithLifecycle()
    val selection = viewModel.selectionState.collectAsStateWithLifecycle()
    viewModel.selectionCount.collectAsStateWithLifecycle()
    val topBar = viewModel.topBarType.collectAsStateWithLifecycle()
    // collectAsLazyPagingItems turns the paging flow into LazyPagingItems, which SelectionList
    // reads page by page; this object is handed down unchanged.
    val items = rememberFlowWithLifecycle(viewModel.projectsFlow).collectAsLazyPagingItems()

    // The constant key starts the collector once while the screen is in composition, so
    // recomposition does not restart it. It is cancelled when the screen leaves, which stops
    // forwarding of view model events to onEvent.
    LaunchedEffect(key1 = true) {
        viewModel.eventFlow.collect {
            onEvent(it)
        }
    }

    ProjectListContent(
        listState = listState,
        stateResource = stateResource.value,
        selectionState = selection.value,
        list = items,
        topBarType = topBar.value,
        onItemClicked = { viewModel.onItemClick(it) },
        onItemLongClicked = { viewModel.onItemLongClick(it) },
        onSelectAll = { viewModel.onEvent(SelectionListEvent.SelectAll) },
        onSelectionCanceled = { viewModel.onBackPressed() },
        onSearchOpen = { viewModel.onEvent(UiEvent.OpenSearch) },
        onSearchClose = { viewModel.onEvent(UiEvent.CloseSearch()) },
        onSearchChange = { viewModel.onEvent(UiEvent.SearchChanged(it)) },
        onUpdateStatus = { viewModel.setProjectsStatus(it) },
        onDeleteSelection = { viewModel.deleteSelected() },
        onUpdateSelectedTeam = { viewModel.selectTeam(it) },
        onEvent = onEvent
    )
}

@Composable
fun ProjectListContent(
    listState: LazyListState,
    stateResource: Resource<ProjectListState>,
    selectionState: ListSelectionState,
    list: LazyPagingItems<ProjectListItemDto>,
    topBarType: AppBarType,
    onItemClicked: (ProjectListItemDto) -> Unit,
    onItemLongClicked: (ProjectListItemDto) -> Unit,
    onSelectAll: () -> Unit,
    onSelectionCanceled: () -> Unit,
    onSearchOpen: () -> Unit,
    onSearchClose: () -> Unit,
    onSearchChange: (String) -> Unit,
    onUpdateStatus: (Boolean) -> Unit,
    onDeleteSelection: () -> Unit,
    onUpdateSelectedTeam: (String) -> Unit,
    onEvent: (UiEvent) -> Unit
) {
    // Subtitle shows the active status filter and sort order
    val subtitle = buildAnnotatedString {
        // The subtitle stays empty for any state other than Success. On success it is the status
        // label and the sort label joined by ", ".
        if (stateResource is Resource.Success) {
            val state = stateResource.get()
            append(stringResource(state.projectFilter.getStatusResource()))
            append(", ")
            append(stringResource(state.projectFilter.getSortResource()))
        }
    }.toString()

    // Without a selected team, or with manager access to it, projects may be created
    val showFloatingActionButton by remember(stateResource) {
        // stateResource is a plain parameter, not a State, so this only recomputes because
        // remember is keyed on it. For example, with no selected team the result is true, and with
        // a team lacking manager access it is false.
        derivedStateOf {
            if (stateResource.get()?.selectedTeam != null) {
                stateResource.get()?.selectedTeam?.hasManagerAccess() == true
            } else {
                true
            }
        }
    }

    // Keyed on the button flag because the create item's isChecked is the inverse of it, so the
    // set must be rebuilt whenever button visibility flips.
    val searchActions by remember(showFloatingActionButton) {
        derivedStateOf {
            ActionSet(
                listOf(
                    ActionItem(
                        title = ResourceIds.search,
                        icon = AppIcons.search,
                        action = { onSearchOpen() }
                    ),
                    ActionItem(
                        title = ResourceIds.filter,
                        icon = AppIcons.filter,
                        action = { onEvent(UiEvent.Navigate(ProjectsFilterDestination)) }
                    ),
                    ActionItem(
                        title = ResourceIds.createProject,
                        icon = AppIcons.add,
                        isChecked = !showFloatingActionButton,
                        action = { onEvent(UiEvent.Navigate(ProjectsCreateDestination.createRoute())) }
                    )
                )
            )
        }
    }

    // Rebuilt on each new stateResource so the active and archived items reflect the current
    // filter status string. The active item sends true to onUpdateStatus and the archived item
    // sends false.
    val selectionActions by remember(stateResource) {
        derivedStateOf {
            ActionSet(
                listOf(
                    ActionItem(
                        title = ResourceIds.setActive,
                        icon = AppIcons.active,
                        isChecked = stateResource.get()?.projectFilter?.status == "active",
                        action = { onUpdateStatus(true) }
                    ),
                    ActionItem(
                        title = ResourceIds.setArchived,
                        icon = AppIcons.archived,
                        isChecked = stateResource.get()?.projectFilter?.status == "archived",
                        action = { onUpdateStatus(false) }
                    ),
                    ActionItem(
                        title = ResourceIds.delete,
                        icon = AppIcons.delete,
                        isNegative = true,
                        status = ResourceIds.delete,
                        statusOff = ResourceIds.deleteConfirmation,
                        action = { onDeleteSelection() }
                    ),
                    ActionItem(
                        title = ResourceIds.selectAll,
                        icon = AppIcons.selectAll,
                        action = { onSelectAll() }
                    )
                )
            )
        }
    }

    // Keyed on selectionState and both action sets, so a rebuilt action set replaces the
    // remembered one.
    val actions by remember(selectionState, selectionActions, searchActions) {
        // Chooses between the two sets: selection mode shows bulk actions (status, delete, select
        // all), otherwise search, filter and create.
        derivedStateOf {
            if (selectionState.activated) {
                selectionActions
            } else {
                searchActions
            }
        }
    }

    // In selection mode the title is the selectedCount string formatted with itemsSelected, for
    // example 3 when three rows are selected; otherwise it is the plain projects label.
    val title = if (selectionState.activated) {
        stringResource(id = ResourceIds.selectedCount, selectionState.itemsSelected)
    } else {
        stringResource(id = ResourceIds.projects)
    }

    // Selection mode forces AppBarType.ActionMode whatever the view model's bar type is, and the
    // back click always goes to onSelectionCanceled. The search text falls back to an empty string
    // while no Success state is present.
    AppScaffold(
        title = title,
        subtitle = subtitle,
        topBarType = if (selectionState.activated) AppBarType.ActionMode else topBarType,
        elevation = 0.dp,
        actions = actions,
        onEvent = onEvent,
        onBackClick = { onSelectionCanceled() },
        floatingActionButton = {
            if (showFloatingActionButton) {
                // This button goes to the same create route as the create action in the search
                // action set.
                FloatingActionButton(
                    onClick = { onEvent(UiEvent.Navigate(ProjectsCreateDestination.createRoute())) }
                ) {
                    Row(
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            imageVector = ImageVector.vectorResource(id = AppIcons.add),
                            contentDescription = stringResource(ResourceIds.createProject),
                            modifier = Modifier.size(24.dp)
                        )
                        // The label is only shown while the list scrolls up
                        if (listState.isScrollingUp()) {
                            Text(
                                text = stringResource(ResourceIds.createProject),
                                modifier = Modifier.padding(start = 8.dp)
                            )
                        }
                    }
                }
            }
        },
        searchText = stateResource.get()?.search.orEmpty(),
        onSearchChange = onSearchChange,
        onSearchClose = onSearchClose
    ) { padding ->
        Column(Modifier.padding(padding)) {
            when (stateResource) {
                is Resource.Loading -> {
                    // The indicator fills the padded column, so neither the team picker nor the
                    // list is drawn until the state reaches Success.
                    ProgressPlaceholder(
                        modifier = Modifier.fillMaxSize()
                    )
                }
                is Resource.Success -> {
                    val userState = stateResource.get()
                    // The team picker appears only when a team is selected and receives that
                    // team's id. A choice there goes back through onUpdateSelectedTeam to
                    // viewModel.selectTeam.
                    userState.selectedTeam?.let {
                        SelectedTeam(
                            it.team.id,
                            onTeamSelected = onUpdateSelectedTeam,
                            onEvent = onEvent
                        )
                    }
                    // The fifth argument is true only when the view model reports
                    // AppBarType.Search. Rows are drawn with the settings carried in the Success
                    // state, so duration display follows the user's preferences.
                    SelectionList(
                        listState,
                        selectionState,
                        userState.userSettings,
                        list,
                        topBarType == AppBarType.Search,
                        AppIcons.emptyProjects,
                        ResourceIds.noProjects,
                        placeholder = { ProjectListRowPlaceholder() },
                        listItem = { item, settings -> ProjectListItem(item, settings) },
                        onItemClicked = onItemClicked,
                        onItemLongClicked = onItemLongClicked
                    )
                }
                else -> {
                    // no-op
                }
            }
        }
    }
}

@Composable
fun ProjectListItem(
    item: ProjectListItemDto,
    userSettings: UserSettings
) {
    // Archived projects get the archived icon, all others the active icon, matching the two status
    // actions in selection mode.
    val icon = if (item.archived) AppIcons.archived else AppIcons.active
    // appearanceDurationRel chooses between the item's relative duration and its stored total. A
    // null from either source is shown as 0.
    val duration = if (userSettings.appearanceDurationRel) {
        item.getDurationRel() ?: 0L
    } else {
        item.durationTotal ?: 0L
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Color(Int) reads the value as ARGB, so a project without a color falls back to 0, which
        // is fully transparent, and its status icon is not visible.
        Icon(
            imageVector = ImageVector.vectorResource(id = icon),
            contentDescription = stringResource(ResourceIds.projectStatus),
            modifier = Modifier.size(20.dp),
            tint = Color(item.color ?: 0)
        )
        Spacer(modifier = Modifier.width(16.dp))
        // weight(1f) lets the title column take all width left after the icon and the duration
        // text, so long titles do not push the duration off the row.
        Column(
            modifier = Modifier
                .padding(end = 16.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Center
        ) {
            TitleText(text = item.title)
            // The client line is drawn only when the client is neither null nor empty, so rows
            // without a client show just the title.
            if (!item.client.isNullOrEmpty()) {
                SubtitleText(item.client)
            }
        }
        // The duration is formatted using the user's export duration format, and maxLines = 1
        // keeps it on a single line.
        Text(
            text = DateTimeHelper.formatDuration(userSettings.exportFormatDuration, duration),
            fontWeight = FontWeight.Bold,
            maxLines = 1
        )
    }
}

@Composable
private fun ProjectListRowPlaceholder() {
    // Uses the same 16.dp padding and vertical centring as ProjectListItem so that placeholder
    // rows line up with loaded rows.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // visible = true means the badge is always covered by the fading placeholder and never
        // shows its real color.
        ColorBadge(
            Modifier.placeholder(visible = true, highlight = PlaceholderHighlight.fade()),
            -23234,
            12.dp
        )
        Spacer(modifier = Modifier.width(16.dp))
        // The "Empty" text is never readable because the placeholder covers it; it only gives the
        // row a text line's height, and fillMaxWidth makes the fading block span the rest of the
        // row.
        Text(
            text = "Empty",
            modifier = Modifier
                .fillMaxWidth()
                .placeholder(visible = true, highlight = PlaceholderHighlight.fade())
        )
    }
}
