/*
 * Builds the project picker. ProjectListScreen reads the top-bar mode, UI state and paged projects
 * from the view model, and pushes its filter, selection and search arguments into the view model
 * through keyed effects. Once the state is Success, it passes everything to ProjectListContent.
 * That function lays out a scaffold with search and new-project actions and a lazy column of rows,
 * followed by at most one status row chosen from the paging load states. Picking a project updates
 * the view model and sends the id back as a result through onEvent.
 */
package app.projects

import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey

import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.data.dtos.ProjectListItemDto

import app.actionbar.ActionItem
import app.actionbar.ActionSet
import app.actionbar.AppBarType
import app.core.IntentHelper
import app.destinations.ProjectsCreateDestination
import app.di.component.AppIcons
import app.di.component.ResourceIds
import app.ui.text.SubtitleText
import app.ui.text.TitleText
import app.projectlist.ProjectListViewModel3
import app.projects.state.ProjectSelectionState
import app.theme.selectionTint
import app.ui.AppScaffold
import app.ui.LoadingIndicator as LoadingState
import app.ui.collectAsLifecycleState
import app.ui.rememberFlowWithLifecycle
import app.util.ColorUtils.contrastColor

/**
 * Draws one loaded project row. The whole surface is a button-role click target, and its ripple
 * follows the given interaction source.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ProjectListItem(
    item: ProjectListItemDto,
    isSelected: Boolean = false,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onClick: () -> Unit,
) {
    // Selection shows in two ways: this primary container color and a check icon at the row's end.
    val containerColor = if (isSelected) MaterialTheme.colors.primary else MaterialTheme.colors.surface
    // Archived projects get their own status icon, still tinted with the project's color.
    val statusIcon = if (item.archived) AppIcons.ic_project_archived else AppIcons.ic_project
    Surface(
        modifier = Modifier.combinedClickable(
            interactionSource = interactionSource,
            indication = ripple(),
            enabled = true,
            role = Role.Button,
            onClick = onClick,
        ),
        color = containerColor,
        // Text and icons use a color that contrasts with the container
        contentColor = Color(contrastColor(containerColor.toArgb())),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(statusIcon),
                contentDescription = stringResource(ResourceIds.project_icon),
                modifier = Modifier.size(20.dp),
                tint = Color(item.color ?: 0),
            )
            Spacer(modifier = Modifier.width(16.dp))
            // weight(1f) gives the text column all width left after the fixed icon and spacer,
            // which pushes the check icon to the end. The end padding keeps 16dp before it.
            Column(
                modifier = Modifier
                    .padding(end = 16.dp)
                    .weight(1f),
            ) {
                TitleText(text = item.title)
                // The client line is left out for both null and empty strings, so those rows show
                // only the title.
                if (!item.client.isNullOrEmpty()) {
                    SubtitleText(item.client)
                }
            }
            if (isSelected) {
                Icon(
                    imageVector = ImageVector.vectorResource(AppIcons.ic_selected),
                    contentDescription = stringResource(ResourceIds.selected),
                    modifier = Modifier.size(20.dp),
                    tint = MaterialTheme.colors.selectionTint(),
                )
            }
        }
    }
}

/**
 * Blank row for a project whose page has not loaded. With no content, its height comes from
 * padding alone: 16dp top plus 16dp bottom, 32dp.
 */
@Composable
fun ProjectListPlaceholder() {
    Surface {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
        )
    }
}

@Composable
fun ProjectListContent(
    selectedProjectId: String? = null,
    state: ProjectSelectionState,
    items: LazyPagingItems<ProjectListItemDto>,
    topBarType: AppBarType,
    onSearchOpen: () -> Unit,
    onSearchClose: () -> Unit,
    onSearchChange: (String) -> Unit,
    onValueChanged: (String) -> Unit,
    onDismissRequest: () -> Unit,
    onEvent: (UiEvent) -> Unit,
) {
    val context = LocalContext.current
    // The create screen is started for a result, but the callback is empty, so its result is
    // ignored.
    val projectCreateLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { }
    // Keyed only on the launcher, so the action lambdas keep the onSearchOpen and context captured
    // in the composition that created them.
    val actions = remember(projectCreateLauncher) {
        ActionSet(
            listOf(
                ActionItem(
                    title = ResourceIds.search,
                    icon = AppIcons.ic_search,
                    onClick = { onSearchOpen() },
                ),
                ActionItem(
                    title = ResourceIds.new_project,
                    icon = AppIcons.ic_add,
                    onClick = {
                        projectCreateLauncher.launch(
                            IntentHelper.createNavigationIntent(context, ProjectsCreateDestination.direction(true), false),
                        )
                    },
                ),
            ),
        )
    }
    AppScaffold(
        title = stringResource(ResourceIds.select_project),
        topBarType = topBarType,
        actions = actions,
        onDismissRequest = onDismissRequest,
        searchQuery = state.search.orEmpty(),
        onSearchChange = onSearchChange,
        onSearchClose = onSearchClose,
    ) {
        LazyColumn(state = rememberLazyListState()) {
            // Keys are project ids, so ids must be unique among loaded items, because LazyColumn
            // rejects duplicate keys. itemKey gives unloaded slots an index-based key.
            items(
                count = items.itemCount,
                key = items.itemKey { it.id },
            ) { index ->
                ProjectItemRenderer(items, selectedProjectId, onValueChanged, index)
            }
            // At most one status row follows the items, checked in this order: refresh loading,
            // append loading, refresh error, append error, empty. For example, if refresh failed
            // while an append is loading, the spinner wins. The empty row appears only with
            // nothing loading or failed and itemCount 0.
            if (items.loadState.refresh is LoadState.Loading) {
                // A refresh spinner fills the viewport, while the append spinner below is only a
                // full-width footer.
                item { LoadingState(modifier = Modifier.fillParentMaxSize()) }
            } else if (items.loadState.append is LoadState.Loading) {
                item { LoadingState(modifier = Modifier.fillMaxWidth()) }
            } else if (items.loadState.refresh is LoadState.Error) {
                // The explicit cast is needed because Kotlin cannot smart cast a property declared
                // in another module.
                val loadError = items.loadState.refresh as LoadState.Error
                item { ErrorItemRenderer(loadError, items) }
            } else if (items.loadState.append is LoadState.Error) {
                val loadError = items.loadState.append as LoadState.Error
                item { AppendErrorItemRenderer(loadError, items) }
            } else if (items.itemCount == 0) {
                item { EmptyItemRenderer(topBarType) }
            }
        }
    }
}

@Composable
fun ProjectListScreen(
    selectedProjectId: String? = null,
    filter: String? = null,
    enableSearch: Boolean = false,
    viewModel: ProjectListViewModel3 = hiltViewModel(),
    onEvent: (UiEvent) -> Unit,
) {
    val topBarType by viewModel.topBarType.collectAsLifecycleState()
    val uiState by viewModel.uiState.collectAsLifecycleState()
    val items = viewModel.pagedProjects.rememberFlowWithLifecycle().collectAsLazyPagingItems()

    // Each effect runs on first composition and again whenever its key changes. A null filter is
    // also passed through.
    LaunchedEffect(filter) {
        viewModel.setClientFilter(filter)
    }
    // Only a non-null id is sent, as a one-element set. Changing back to null leaves the view
    // model's earlier selection in place.
    LaunchedEffect(selectedProjectId) {
        if (selectedProjectId != null) {
            viewModel.setSelectedTeams(setOf(selectedProjectId))
        }
    }
    // The enableSearch value goes to setActiveOnly on each change, including false.
    LaunchedEffect(enableSearch) {
        viewModel.setActiveOnly(enableSearch)
    }

    // Loading shows a full-screen spinner. Any state other than Loading or Success renders
    // nothing.
    when (uiState) {
        is Resource.Loading -> {
            LoadingState(modifier = Modifier.fillMaxSize())
        }
        is Resource.Success -> {
            // Success is expected to carry data, and the !! throws if it is null.
            val state = uiState.get()!!
            ProjectListContent(
                selectedProjectId = selectedProjectId,
                state = state,
                items = items,
                topBarType = topBarType,
                onSearchOpen = { viewModel.onEvent(UiEvent.OpenSearch) },
                onSearchClose = { viewModel.onEvent(UiEvent.CloseSearch()) },
                onSearchChange = { viewModel.onEvent(UiEvent.SearchChanged(it)) },
                onValueChanged = {
                    viewModel.selectProject(it)
                    val intent = Intent()
                    intent.putExtra("extra_project_id", it)
                    onEvent(UiEvent.OnResult(-1, intent))
                },
                onDismissRequest = { onEvent(UiEvent.OnResult(0)) },
                onEvent = onEvent,
            )
        }
        else -> {}
    }
}
