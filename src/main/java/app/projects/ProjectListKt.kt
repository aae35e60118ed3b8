/*
 * Renders a project picker: a clickable block of colored chips for the projects held in a
 * ListField, plus a full-screen dialog listing paged projects to choose from. ProjectSelectField
 * is the entry point. It observes the view model's ui state, top bar type, selected-projects
 * resource and paged project flow, and draws nothing until the ui state is a Resource.Success.
 * Clicking the chip block sets showDialog, which opens ProjectListScreen. Each row tap toggles an
 * id in the ListField, and the save, select-all, unselect-all and dismiss callbacks all call
 * loadProjectsByIds to refresh the chips. drawListContent fills the dialog's LazyColumn with one
 * row per paged slot, followed by at most one status item chosen from the paging load states.
 */
package app.projects

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import app.actionbar.ActionItem
import app.actionbar.ActionSet
import app.actionbar.AppBarType
import app.util.ColorUtils.contrastColor as textColorFor
import app.core.ValueUtils
import app.util.ColorUtils.contrastColor
import form.ListField
import app.ui.LoadingIndicator
import app.model2.ProjectDetails
import app.projectlist.ProjectListViewModel
import app.projects.state.ProjectFilterState
import app.di.component.AppIcons
import app.di.component.ResourceIds
import app.ui.card.SectionHeader
import app.ui.text.SubtitleText
import app.ui.text.TitleText
import app.theme.iconTint
import app.ui.EmptyState
import app.ui.ErrorState
import app.ui.SearchScaffold
import app.ui.rememberFlowWithLifecycle
import app.ui.rememberStateWithLifecycle
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.data.dtos.ProjectListItemDto

/**
 * Draws the chip block for a Resource of project details: an optional header, an optional leading
 * icon, and a wrapping row whose content depends on the resource state. The parameter named
 * modifier is the MutableInteractionSource handed to combinedClickable, so a caller that passes
 * its own can observe presses. The whole column is the click target. showEmpty disables it, and
 * ProjectSelectField passes readOnly there, so a read-only field still shows chips but cannot be
 * clicked.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalLayoutApi::class)
@Composable
internal fun ProjectChips(
    itemsResource: Resource<List<ProjectDetails>>,
    icon: Int? = null,
    showHeader: Boolean = true,
    maxVisible: Int = 10,
    showEmpty: Boolean = false,
    modifier: MutableInteractionSource = remember { MutableInteractionSource() },
    onClick: () -> Unit,
){
    // combinedClickable comes before padding, so the ripple and touch area also cover the bottom
    // padding added under a header.
    Column(
        Modifier
            .fillMaxWidth()
            .combinedClickable(
                interactionSource = modifier,
                indication = ripple(),
                enabled = !showEmpty,
                role = Role.Button,
                onClick = onClick
            )
            .padding(bottom = if (showHeader) 8.dp else 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start

    ) {
        if (showHeader) {
            SectionHeader(text = stringResource(ResourceIds.projects))
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // icon is a drawable resource id; when it is null the chips start directly at the
            // FlowRow's 16dp start padding.
            if (icon != null) {
                Column(
                    modifier = Modifier.padding(
                        start = 16.dp,
                        top = 18.dp,
                        end = 8.dp,
                        bottom = 18.dp
                    ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Icon(
                        imageVector = ImageVector.vectorResource(icon),
                        contentDescription = stringResource(
                            ResourceIds.projects
                        ),
                        modifier = Modifier.size(20.dp),
                        tint = MaterialTheme.colors.iconTint,
                    )
                }
            }

            // Top padding is 10dp only when no header is shown.
            FlowRow(
                modifier = Modifier
                    .padding(
                        top = if (showHeader) 0.dp else 10.dp,
                        bottom = if (showHeader) 8.dp else 8.dp,
                        start = 16.dp,
                        end = 16.dp
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalArrangement = Arrangement.Top,
            ) {
                // Loading shows a 19dp spinner where the chips would go, and Success shows chips
                // or an empty text. Any other Resource subtype draws nothing in the row, leaving
                // only the header and icon.
                when(val resource = itemsResource) {
                    // UI state when loading
                    is Resource.Loading ->  LoadingIndicator(
                        modifier = Modifier.size(19.dp),
                        padding = 0.dp,
                        centered = false
                    )
                    // UI state when we successfully got data
                    is Resource.Success -> {
                        val items = resource.get()
                        if (items.isNotEmpty()) {
                            // Only the items returned by ValueUtils.dropItems for maxVisible
                            // become chips; the count for the overflow label comes from
                            // ValueUtils.remainingCount.
                            for (item in ValueUtils.dropItems(items,maxVisible)) {
                                ProjectChip(item)
                            }
                            val remainingCount = ValueUtils.remainingCount(
                                items.size,
                                maxVisible
                            )
                            // The overflow label appears only when remainingCount is positive. Its
                            // argument is items.size minus maxVisible, so with 14 items and the
                            // default maxVisible of 10 it receives 4.
                            if (remainingCount > 0) {
                                Text(
                                    text = stringResource(
                                        ResourceIds.more_projects,
                                        items.size - maxVisible
                                    ),
                                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                                    fontSize = 12.sp,
                                    maxLines = 1,
                                )
                            }
                        } else {
                            // An empty successful list still shows the projects_empty text, so the
                            // row never collapses to just the header and icon.
                            Text(
                                text = stringResource(ResourceIds.projects_empty),
                            )
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }
}

/**
 * Draws one project title as a small rounded chip filled with the project's color, falling back to
 * a fixed ARGB int when the color is null. The padding before background leaves space around the
 * chip so neighbouring chips in the FlowRow stay apart. The padding after background is the inner
 * space between the fill and the text. The text color is contrastColor of the same int, and long
 * titles are cut to one line with an ellipsis.
 */
@Composable
internal fun ProjectChip(item: ProjectDetails){
    val color = item.project.color ?: -16746496
    Text(
        text = item.project.title,
        modifier = Modifier
            .padding(horizontal = 4.dp, vertical = 2.dp)
            .background(
                color = Color(color),
                shape = RoundedCornerShape(4.dp)
            )
            .padding(horizontal = 4.dp, vertical = 2.dp),
        color = Color(contrastColor(color)),
        fontSize = 12.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

/**
 * Dialog content with no state of its own beyond the remembered action set and list scroll
 * position. It builds a SearchScaffold whose search field shows state.search and whose body is a
 * LazyColumn filled by drawListContent. Every change goes back through the callbacks.
 */
@Composable
fun ProjectListScreen(
    projectIds: List<String>,
    state: ProjectFilterState,
    items: LazyPagingItems<ProjectListItemDto>,
    topBarType: AppBarType,
    onSearchOpen: () -> Unit,
    onSearchClose: () -> Unit,
    onSearchChange: (String) -> Unit,
    onValueChanged :(String) -> Unit,
    onSelectAll: () -> Unit,
    onUnselectAll: () -> Unit,
    onSaveRequest: () -> Unit,
    onDismissRequest: () -> Unit
) {
    // remember has no keys, so the action lambdas capture the callbacks from the first
    // composition; passing different callbacks on later recompositions does not change what the
    // actions call.
    val actions = remember {
        ActionSet(
            listOf(
                ActionItem(
                    nameRes = ResourceIds.action_search,
                    icon = AppIcons.ic_search
                ) { onSearchOpen() },
                ActionItem(
                    nameRes = ResourceIds.action_save,
                    icon = AppIcons.ic_check
                ) { onSaveRequest() },
                ActionItem(
                    nameRes = ResourceIds.action_select_all,
                    icon = AppIcons.ic_select_all
                ) { onSelectAll() },
                ActionItem(
                    nameRes = ResourceIds.action_unselect_all,
                    icon = AppIcons.ic_unselect_all
                ) { onUnselectAll() }
            )
        )
    }

    // The subtitle is selected_count formatted with the id count when any ids are selected, so
    // three ids gives 3; otherwise it is selection_empty. navigateUp is wired to onDismissRequest,
    // so back navigation takes the same path as dismissing.
    SearchScaffold(
        title = stringResource(ResourceIds.select_projects),
        subtitle = if (projectIds.isNotEmpty()) stringResource(ResourceIds.selected_count, projectIds.size) else stringResource(ResourceIds.selection_empty) ,
        actions = actions,
        topBarType = topBarType,
        navigateUp = onDismissRequest,
        value = state.search.orEmpty(),
        onSearchValueChange = onSearchChange,
        onSearchClose = onSearchClose,
        content = {
            LazyColumn(state = rememberLazyListState()) {
                // The LazyListScope receiver is passed explicitly so the non-composable helper can
                // add items to this column.
                drawListContent(items, projectIds, onValueChanged, topBarType, this)
            }

        }
    )

}

/**
 * Adds one row per paged slot, then at most one status item. The when takes the first matching
 * case in this order: refresh loading, append loading, refresh error, append error, empty. Because
 * refresh loading is checked first, a list with zero items during the initial load shows the
 * full-height spinner rather than the empty state.
 */
private fun drawListContent(
    items: LazyPagingItems<ProjectListItemDto>,
    projectIds: List<String>,
    onValueChanged: (String) -> Unit,
    topBarType: AppBarType,
    lazyListScope: LazyListScope,
) = lazyListScope.run {
    // Rows are keyed by dto id through itemKey, so row state and scroll position stay tied to
    // projects rather than to list positions.
    items(
        count = items.itemCount,
        key = items.itemKey { dto -> dto.id },
    ) { index ->
        val elem = items[index]
        // A null entry is a slot not yet loaded and is drawn as an EmptySurface. Selection is a
        // linear contains over projectIds for each row, and a tap passes the row id to
        // onValueChanged.
        if (elem != null) {
            ProjectSelectionItem(
                item = elem,
                selected = projectIds.contains(elem.id),
                onClick = { onValueChanged(elem.id) }
            )
        } else {
            EmptySurface()
        }
    }

    when {
        // Refresh loading and refresh error use fillParentMaxSize to fill the viewport, while the
        // append states add one row below the loaded items.
        items.loadState.refresh is LoadState.Loading -> {
            item {
                Box(modifier = Modifier.fillParentMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            }
        }

        items.loadState.append is LoadState.Loading -> {
            item {
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            }
        }

        // The message prefers localizedMessage and falls back to the throwable's toString when
        // that is null; the retry action calls items.retry().
        items.loadState.refresh is LoadState.Error -> {
            val state = items.loadState.refresh as LoadState.Error
            item {
                ErrorState(
                    modifier = Modifier.fillParentMaxSize(),
                    message = state.error.localizedMessage ?: state.error.toString(),
                    retryText = stringResource(ResourceIds.retry),
                    errorAction = { items.retry() },
                )
            }
        }

        // Same as the refresh error but sized to its content, since the loaded rows stay visible
        // above it.
        items.loadState.append is LoadState.Error -> {
            val state = items.loadState.append as LoadState.Error
            item {
                ErrorState(
                    message = state.error.localizedMessage ?: state.error.toString(),
                    retryText = stringResource(ResourceIds.retry),
                    errorAction = { items.retry() },
                )
            }
        }

        // Reached only when no load is running or has failed. showNoSearchResults is true only
        // while the top bar is in Search mode.
        items.itemCount == 0 -> {
            item {
                EmptyState(
                    modifier = Modifier.fillParentMaxSize(),
                    showNoSearchResults = topBarType == AppBarType.Search,
                    showNoSearchResultsAction = AppIcons.ic_empty,
                    noProjectsText = ResourceIds.no_projects
                )
            }
        }
    }
}

/**
 * Draws one selectable row: the project icon tinted with the project color, the title, an optional
 * client subtitle, and a check icon when selected. The value named textColor is the Surface fill,
 * primary when selected and surface otherwise. contentColor is textColorFor of that fill, and the
 * title and subtitle inherit it.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ProjectSelectionItem(
    item: ProjectListItemDto,
    selected: Boolean = false,
    modifier: MutableInteractionSource = remember { MutableInteractionSource() },
    onClick: () -> Unit
) {
    val textColor = if (selected) MaterialTheme.colors.primary else MaterialTheme.colors.surface
    // Archived projects use a different icon.
    val icon = if (item.archived) AppIcons.ic_project_archived else AppIcons.ic_project

    Surface(
        modifier = Modifier.combinedClickable(
            interactionSource = modifier,
            indication = ripple(),
            enabled = true,
            role = Role.Button,
            onClick = onClick
        ),
        color = textColor,
        contentColor = Color(textColorFor(textColor.toArgb())),
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(all = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(icon),
                contentDescription = stringResource(ResourceIds.project_icon),
                modifier = Modifier.size(20.dp),
                tint = Color(item.color ?: 0),
            )

            Spacer(modifier = Modifier.width(16.dp))

            // weight(1f) lets the text column take the remaining width, which pushes the check
            // icon to the row's end.
            Column(
                modifier = Modifier
                    .padding(end = 16.dp)
                    .weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start

            ) {
                TitleText(
                    text = item.title,
                )
                // The client line is skipped for both null and empty strings.
                if (!item.client.isNullOrEmpty()) {
                    SubtitleText(text = item.client)
                }
            }
            if (selected) {
                Icon(
                    imageVector = ImageVector.vectorResource(AppIcons.ic_check),
                    contentDescription = stringResource(ResourceIds.selected),
                    modifier = Modifier.size(20.dp),
                    tint = MaterialTheme.colors.iconTint,

                )
            }
        }
    }
}

/**
 * A blank Surface with no modifier, used as the body of a row whose paged item is still null.
 */
@Composable
fun EmptySurface() = Surface {}

/**
 * Binds a ListField of project ids to ProjectListViewModel. showDialog defaults to
 * rememberSaveable, so an open dialog survives recreation. readOnly both disables the chip click
 * and keeps the dialog closed even when showDialog is true.
 */
@Composable
fun ProjectSelectField(
    state: ListField,
    showDialog: MutableState<Boolean> = rememberSaveable { mutableStateOf(false) },
    viewModel: ProjectListViewModel = hiltViewModel(),
    icon: Int? = null,
    showHeader: Boolean = true,
    readOnly: Boolean = false,
    onEvent: (UiEvent) -> Unit,
) {
    // All four sources are collected with lifecycle awareness; selectedProjects feeds the chips
    // and projectItems feeds the dialog list.
    val uiState by rememberStateWithLifecycle(viewModel.uiState)
    val topBarType by rememberStateWithLifecycle(viewModel.topBarType)
    val selectedProjects by rememberStateWithLifecycle(viewModel.projectsResource)
    val projectItems = rememberFlowWithLifecycle(viewModel.pagedProjects).collectAsLazyPagingItems()

    // Reloads the selected project details whenever the ui state or the field's values change, but
    // only once the ui state is Success. A copy of the values is passed, so later edits to the
    // ListField do not reach the list given to the view model.
    LaunchedEffect(uiState, state.values) {
        if (uiState is Resource.Success) {
            viewModel.loadProjectsByIds(state.values.toMutableList())
        }
    }

    // Keyed on a constant, so the event collection starts once and runs while this composable
    // stays in composition; each view-model event is forwarded to onEvent.
    LaunchedEffect(true) {
        viewModel.eventFlow.collect { event -> onEvent(event) }
    }

    // The dialog below force-unwraps uiState.get() and relies on this Success check.
    if (uiState is Resource.Success) {
        ProjectChips(
            itemsResource = selectedProjects,
            icon = icon,
            showHeader = showHeader,
            showEmpty = readOnly,
            onClick = { showDialog.value = true }
        )
        // The dialog opens only when showDialog is true and the field is not read-only.
        if (showDialog.value && !readOnly) {
            // usePlatformDefaultWidth set to false, together with the fillMaxSize Surface, makes
            // the dialog full-screen. Row taps only toggle the ListField, and the chips are
            // reloaded when the dialog is saved or dismissed.
            Dialog(
                onDismissRequest = { showDialog.value = false },
                properties = DialogProperties(usePlatformDefaultWidth = false)
            ) {
                Surface(modifier = Modifier.fillMaxSize()) {
                    ProjectListScreen(
                        projectIds = state.values.toList(),
                        state = uiState.get()!!,
                        items = projectItems,
                        topBarType = topBarType,
                        onSearchOpen = { viewModel.onEvent(UiEvent.OpenSearch) },
                        onSearchClose = { viewModel.onEvent(UiEvent.CloseSearch()) },
                        onSearchChange = { value -> viewModel.onEvent(UiEvent.SearchChanged(value)) },
                        onValueChanged = { value -> state.toggle(value) },
                        onSelectAll = {
                            state.values.clear()
                            viewModel.loadProjectsByIds(state.values.toMutableList())
                            showDialog.value = false
                        },
                        onUnselectAll = {
                            state.values.clear()
                            viewModel.loadProjectsByIds(state.values.toMutableList())
                        },
                        onSaveRequest = {
                            viewModel.loadProjectsByIds(state.values.toMutableList())
                            showDialog.value = false
                        },
                        onDismissRequest = {
                            viewModel.loadProjectsByIds(state.values.toMutableList())
                            showDialog.value = false
                        }
                    )
                }
            }
        }
    }
}
