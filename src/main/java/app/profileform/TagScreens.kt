/*
 * Compose UI for viewing and choosing tags. TagItemsSection shows the current tags as colored
 * TagChip labels in a clickable summary row. TagSelectionScaffold shows a searchable, paged list
 * of TagListRow entries, with a footer that reflects the paging load state. TagSelectionScreen and
 * TagPickerScreen each feed that scaffold from a Hilt view model: the first keeps the selection in
 * TagSelectionViewModel and saves through it, while the second keeps the selected ids in a
 * ListField and reloads the summary chips whenever its dialog closes. Both render their content
 * only after the view model's search state is Resource.Success, because the scaffold needs its
 * TagSearchData payload.
 */
package app.profileform

import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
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
import com.quadedor.apps.timesheet.R
import app.actionbar.ActionItem
import app.actionbar.ActionSet
import app.actionbar.AppBarType
import app.actionbar.OverflowMode
import app.ui.LoadingIndicator as LoadingSpinner
import app.destinations.TagsCreateDestination
import tag.TagSearchData
import app.filters.TaskListParams as TagSelectionConfig
import app.model2.Tag2
import app.tags.TagSearchViewModel
import app.tags.TagSelectionViewModel
import app.ui.text.TitleText as ListItemTitle
import app.theme.dividerColor
import app.theme.iconColor
import app.ui.EmptyState
import app.ui.showError as ErrorItem
import app.ui.LoadingIndicator
import app.ui.SearchScaffold
import app.ui.collectStateFlowAsState
import app.ui.listContentPadding
import app.ui.rememberFlowWithLifecycle
import app.util.ColorUtils
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.data.dtos.TagListItemDto
import form.ListField

/**
 * Summary row for a form, showing an icon, the tags from itemsResource and a chevron. While
 * disabled, the row ignores clicks and drops the chevron, so both cues stay in step. Resource
 * states other than Loading and Success fall into the empty else branch, which leaves the tag area
 * blank rather than showing an error.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TagItemsSection(
    itemsResource: Resource<List<Tag2>>,
    disabled: Boolean = false,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onClick: () -> Unit,
) {
    Column {
        // Render a full-width selectable row; disabled state controls clickability and visuals.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .combinedClickable(
                    interactionSource = interactionSource,
                    indication = ripple(),
                    enabled = !disabled,
                    role = Role.Button,
                    onClick = onClick
                )
                .padding(horizontal = 18.dp, vertical = 18.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_tags),
                contentDescription = stringResource(R.string.tags_description),
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colors.iconColor()
            )
            Spacer(modifier = Modifier.width(22.dp))
            // weight(1f) lets the tag column take all the width left after the leading icon and
            // spacer, which keeps the chevron at the end however many chips there are.
            Column(
                modifier = Modifier
                    .padding(end = 18.dp)
                    .weight(1f, fill = true),
                verticalArrangement = Arrangement.Center,
            ) {
                // FlowRow wraps the chips onto further lines when they don't fit on one.
                FlowRow(
                    horizontalArrangement = Arrangement.Start,
                    verticalArrangement = Arrangement.Center,
                ) {
                    when (itemsResource) {

                        is Resource.Loading -> {
                            // Show a spinner until tags finish loading.
                            LoadingSpinner(
                                modifier = Modifier.size(19.dp),
                                padding = 0.dp,
                                centered = false
                            )
                        }

                        is Resource.Success -> {
                            // Display the list of selected tag chips when load succeeds.
                            val tagsList = itemsResource.get()
                            // A loaded but empty list shows the plain tags label instead, so the
                            // row is not blank after a successful load.
                            if (tagsList.isNotEmpty()) {
                                tagsList.forEach { tag ->
                                    TagChip(tag)
                                }
                            } else {
                                Text(
                                    text = stringResource(R.string.tags)
                                )
                            }
                        }

                        else -> {}
                    }
                }
            }
            if (!disabled) {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_chevron),
                    contentDescription = stringResource(R.string.tags_description),
                    modifier = Modifier.size(20.dp),
                    tint = MaterialTheme.colors.iconColor()
                )
            }
        }
        // The divider sits outside the clickable Row, so it is not part of the ripple area.
        Divider(
            color = MaterialTheme.colors.dividerColor(),
            thickness = 1.dp
        )
    }
}

/**
 * Draws one chip per tag. Modifier order matters here: the first padding spaces the chips apart,
 * the background is painted inside it, and the second padding insets the text inside the colored
 * box. This gives a 4.dp by 2.dp margin and 4.dp by 2.dp inner spacing. The text color comes from
 * ColorUtils.contrastColor of the same value used for the background, so a tag stored with color 0
 * gets its text contrast computed against black.
 */
@Composable
fun TagChip(item: Tag2) {
    // Tags without a color are shown in black.
    val color = if (item.tag.color == 0) android.graphics.Color.BLACK else item.tag.color
    Text(
        text = item.tag.name,
        modifier = Modifier
            .padding(horizontal = 4.dp, vertical = 2.dp)
            .background(Color(color), RoundedCornerShape(4.dp))
            .padding(horizontal = 4.dp, vertical = 2.dp),
        color = Color(ColorUtils.contrastColor(color)),
        fontSize = 12.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

/**
 * One row of the paged tag list. A selected row uses the primary color as its background and an
 * unselected row uses surface. contentColor is derived from that background through
 * ColorUtils.contrastColor, so the title stays readable in both states. Each row remembers its own
 * interaction source unless the caller supplies one.
 */
@Composable
fun TagListRow(
    item: TagListItemDto,
    selected: Boolean = false,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onClick: () -> Unit,
) {
    val backgroundColor = if (selected) {
        MaterialTheme.colors.primary
    } else {
        MaterialTheme.colors.surface
    }
    Surface(
        modifier = Modifier.combinedClickable(
            interactionSource = interactionSource,
            indication = ripple(),
            enabled = true,
            role = Role.Button,
            onClick = onClick
        ),
        color = backgroundColor,
        contentColor = Color(ColorUtils.contrastColor(backgroundColor.toArgb())),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The tag's own color only tints this icon. A null color falls back to black, while
            // any non-null value is used as given.
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_tag),
                contentDescription = stringResource(R.string.tag),
                modifier = Modifier.size(20.dp),
                tint = Color(item.color ?: android.graphics.Color.BLACK)
            )
            Spacer(modifier = Modifier.width(16.dp))
            Column(
                modifier = Modifier
                    .padding(end = 16.dp)
                    .weight(1f),
                verticalArrangement = Arrangement.Center,
            ) {
                ListItemTitle(text = item.name, maxLines = 3)
            }
            // Besides the background color, this trailing check icon is the only mark of selection
            // on the row.
            if (selected) {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_check),
                    contentDescription = stringResource(R.string.selected),
                    modifier = Modifier.size(20.dp),
                    tint = MaterialTheme.colors.iconColor()
                )
            }
        }
    }
}

// Placeholder shown for paging items that are not loaded yet.
@Composable
fun TagDivider() {
    Surface {
        Divider()
    }
}

/**
 * Full-screen tag picker driven by TagSelectionViewModel, which owns the selection, the search
 * state and the paged tag flow. The title is handed to setSelectedTagKey on first composition and
 * again whenever it changes. Nothing is drawn until the search state reaches Resource.Success.
 */
@Composable
fun TagSelectionScreen(
    title: String? = null,
    tagIds: List<String>? = null,
    config: TagSelectionConfig? = null,
    onDismiss: () -> Unit = {},
    onEvent: (UiEvent) -> Unit,
) {
    val viewModel = hiltViewModel<TagSelectionViewModel>()
    val topBarType by viewModel.topBarType.collectStateFlowAsState()
    val searchState by viewModel.getUiState().collectStateFlowAsState()
    val loading by viewModel.loadingState.collectStateFlowAsState()
    val items = viewModel.getTagsPagingFlow().rememberFlowWithLifecycle().collectAsLazyPagingItems()
    LaunchedEffect(title) {
        viewModel.setSelectedTagKey(title)
    }
    LaunchedEffect(true) {
        // This collector starts once and lives as long as the screen. It turns CloseDialog into
        // onDismiss and passes every other event up through onEvent.
        viewModel.eventFlow.collect { event ->
            if (event is UiEvent.CloseDialog) {
                onDismiss()
            } else {
                onEvent(event)
            }
        }
    }
    // The effects below are composed only inside this branch. They first run once the search state
    // succeeds and are cancelled if it leaves Success. Their keys make them run again when the
    // caller passes new tagIds or a new config, and null arguments leave the view model unchanged.
    if (searchState is Resource.Success) {
        LaunchedEffect(tagIds) {
            if (tagIds != null) {
                viewModel.setSelectedTaskIds(tagIds)
            }
        }
        LaunchedEffect(config) {
            if (config != null) {
                viewModel.loadTaskTags(config)
            }
        }
        // usePlatformDefaultWidth = false, together with fillMaxSize on the Surface, lets the
        // dialog cover the whole window.
        Dialog(
            onDismissRequest = onDismiss,
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            Surface(modifier = Modifier.fillMaxSize()) {
                // While the view model reports loading, a full-size spinner replaces the list.
                if (loading) {
                    LoadingIndicator(modifier = Modifier.fillMaxSize())
                } else {
                    // The selection comes from viewModel.getSelectedTagIds(), and toggles go to
                    // viewModel.toggleTag with the tag id. onSelectAll is empty here, so the clear
                    // action does nothing on this screen. Save only calls saveTagSelection; the
                    // dialog closes through onDismiss, which the event collector above calls when
                    // the view model emits CloseDialog. The !! and the cast rely on the Success
                    // check around this block.
                    TagSelectionScaffold(
                        tagIds = viewModel.getSelectedTagIds(),
                        state = searchState.get()!! as TagSearchData,
                        items = items,
                        topBarType = topBarType,
                        disabled = false,
                        onSearchOpen = {
                            viewModel.onEvent(UiEvent.OpenSearch)
                        },
                        onSearchClose = {
                            viewModel.onEvent(UiEvent.CloseSearch())
                        },
                        onSearchChange = { text ->
                            viewModel.onEvent(UiEvent.SearchChanged(text))
                        },
                        onValueChanged = { text ->
                            viewModel.toggleTag(text)
                        },
                        onSelectAll = {},
                        onSaveRequest = {
                            viewModel.saveTagSelection()
                        },
                        onDismissRequest = onDismiss,
                        onEvent = onEvent
                    )
                }
            }
        }
    }
}

/**
 * Stateless dialog body shared by both pickers: the callers own the selection list, and every
 * change flows back through the callbacks. The action set wires search to onSearchOpen and the
 * clear_selection item, drawn with the select-all icon, to onSelectAll; that item is enabled only
 * when not disabled. Save goes to onSaveRequest and is marked NEVER_OVERFLOW. Manage tags is
 * placed in the overflow and sends Navigate(TagsCreateDestination) through onEvent.
 */
@Composable
fun TagSelectionScaffold(
    tagIds: List<String>,
    state: TagSearchData,
    items: LazyPagingItems<TagListItemDto>,
    topBarType: AppBarType,
    disabled: Boolean = false,
    onSearchOpen: () -> Unit,
    onSearchClose: () -> Unit,
    onSearchChange: (String) -> Unit,
    onValueChanged: (String) -> Unit,
    onSelectAll: () -> Unit,
    onSaveRequest: () -> Unit,
    onDismissRequest: () -> Unit,
    onEvent: (UiEvent) -> Unit,
) {
    val actions = ActionSet(
        listOf(
            ActionItem(
                R.string.search,
                R.drawable.ic_search,
                onClick = { onSearchOpen() }
            ),
            ActionItem(
                R.string.clear_selection,
                R.drawable.ic_select_all,
                overflowMode = OverflowMode.IF_NECESSARY,
                enabled = !disabled,
                onClick = { onSelectAll() }
            ),
            ActionItem(
                R.string.save,
                R.drawable.ic_check,
                overflowMode = OverflowMode.NEVER_OVERFLOW,
                onClick = { onSaveRequest() }
            ),
            ActionItem(
                R.string.manage_tags,
                R.drawable.ic_settings,
                overflowMode = OverflowMode.ALWAYS_OVERFLOW,
                onClick = { onEvent(UiEvent.Navigate(TagsCreateDestination)) }
            ),
        )
    )
    val contentPadding = listContentPadding()
    // A null searchQuery is shown as an empty search field, and back navigation calls
    // onDismissRequest.
    SearchScaffold(
        title = stringResource(R.string.tags),
        topBarType = topBarType,
        actions = actions,
        onNavigationClick = onDismissRequest,
        searchText = state.searchQuery ?: "",
        onSearchChange = onSearchChange,
        onSearchClose = onSearchClose,
    ) {
        LazyColumn(modifier = Modifier.padding(contentPadding)) {
            // Keying rows by tag id keeps each row's state attached to its tag as pages load or
            // refresh. itemKey supplies its own key for slots whose item has not loaded yet.
            items(
                count = items.itemCount,
                key = items.itemKey { it.id }
            ) { index ->
                val item = items[index]
                // A null item is a paging placeholder and is drawn as TagDivider until its data
                // arrives. Reading items[index] also tells paging which position is in view, which
                // drives further page loads.
                if (item != null) {
                    // contains scans tagIds once per row, comparing ids.
                    val selected = tagIds.contains(item.id)
                    TagListRow(
                        item = item,
                        selected = selected,
                        onClick = { onValueChanged(item.id) }
                    )
                } else {
                    TagDivider()
                }
            }
            // Footer item reflecting the paging load state.
            items.apply {
                // The branches are checked top to bottom, and only the first match adds a footer
                // item. A refresh in progress wins over an append in progress, loading wins over
                // errors, and the empty state is added only when nothing is loading or has failed
                // and itemCount is 0. For example, with 20 loaded tags, refresh NotLoading and
                // append Error, only the append error item is added below those rows.
                when {
                    loadState.refresh is LoadState.Loading -> {
                        // fillParentMaxSize sizes the spinner to the list viewport, so on a first
                        // load it fills the screen.
                        item { LoadingIndicator(modifier = Modifier.fillParentMaxSize()) }
                    }

                    loadState.append is LoadState.Loading -> {
                        item { LoadingIndicator(modifier = Modifier.fillMaxWidth()) }
                    }

                    loadState.refresh is LoadState.Error -> {
                        // loadState.refresh is a property, so the is-check above cannot smart-cast
                        // it and an explicit cast is needed.
                        val error = loadState.refresh as LoadState.Error
                        item {
                            // The message falls back to the throwable's toString when it has no
                            // localized message. retry() asks paging to repeat the failed load.
                            ErrorItem(
                                Modifier.fillParentMaxWidth(),
                                error.error.localizedMessage ?: error.error.toString(),
                                stringResource(R.string.retry),
                                { retry() }
                            )
                        }
                    }

                    loadState.append is LoadState.Error -> {
                        val error = loadState.append as LoadState.Error
                        item {
                            // Unlike the refresh error, this item gets no full-width modifier and
                            // is called with named arguments.
                            ErrorItem(
                                message = error.error.localizedMessage ?: error.error.toString(),
                                detail = stringResource(R.string.retry),
                                onRetry = { retry() }
                            )
                        }
                    }

                    itemCount == 0 -> {
                        item {
                            // The second argument passes whether the top bar is currently in
                            // search mode.
                            EmptyState(
                                Modifier.fillParentMaxWidth(),
                                topBarType == AppBarType.Search,
                                R.drawable.ic_empty_tags,
                                R.string.no_tags_found
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Picker bound to a ListField: tagsField.values holds the selected tag ids, and tagsResource holds the
 * loaded tags shown in the summary row. Read-only blocks opening the dialog, while disabled only
 * disables the clear action inside it.
 */
@Composable
fun TagPickerScreen(
    teamId: String? = null,
    tagsField: ListField,
    disabled: Boolean = false,
    readOnly: Boolean = false,
    onEvent: (UiEvent) -> Unit,
) {
    // Picker embedded in a form. showDialog is kept with rememberSaveable, so an open dialog stays
    // open across configuration changes.
    val viewModel = hiltViewModel<TagSearchViewModel>()
    var showDialog by rememberSaveable { mutableStateOf(false) }
    val searchState by viewModel.uiState.collectStateFlowAsState()
    val topBarType by viewModel.topBarType.collectStateFlowAsState()
    val tagsResource by viewModel.tagsState.collectStateFlowAsState()
    val items = viewModel.pagedTags.rememberFlowWithLifecycle().collectAsLazyPagingItems()
    // teamId is forwarded to onSearchQueryChanged on first composition and again whenever it
    // changes.
    LaunchedEffect(teamId) {
        viewModel.onSearchQueryChanged(teamId)
    }
    // toList() copies the ids into a new list, and effect keys compare by equality. So a
    // recomposition that sees a different set of ids restarts the effect, even when the
    // ListField's list object is the same. Loading waits until the search state succeeds.
    LaunchedEffect(searchState, tagsField.values.toList()) {
        if (searchState is Resource.Success) {
            viewModel.loadTagsByIds(tagsField.values.toSet())
        }
    }
    // Every view model event is forwarded unchanged for the lifetime of the screen.
    LaunchedEffect(true) {
        viewModel.eventFlow.collect { event ->
            onEvent(event)
        }
    }

    if (searchState is Resource.Success) {
        // It is readOnly, not disabled, that turns the summary row off.
        TagItemsSection(
            itemsResource = tagsResource,
            disabled = readOnly,
            onClick = {
                showDialog = true
            },
        )

        // Checking readOnly here also stops a restored showDialog = true from opening the dialog
        // once the field has become read-only.
        if (showDialog && !readOnly) {
            Dialog(
                onDismissRequest = { showDialog = false },
                properties = DialogProperties(usePlatformDefaultWidth = false),
            ) {
                Surface(modifier = Modifier.fillMaxSize()) {
                    // Toggles edit tagsField directly, so a dismissed dialog keeps its changes
                    // just as a saved one does. Every exit path therefore reloads the chips from
                    // the current ids before closing. The clear action empties the field first;
                    // for example, with three ids selected, it leaves values empty and
                    // loadTagsByIds receives an empty set.
                    TagSelectionScaffold(
                        tagIds = tagsField.values,
                        state = searchState.get()!! as TagSearchData,
                        items = items,
                        topBarType = topBarType,
                        disabled = disabled,
                        onSearchOpen = {
                            viewModel.onEvent(UiEvent.OpenSearch)
                        },
                        onSearchClose = {
                            viewModel.onEvent(UiEvent.CloseSearch())
                        },
                        onSearchChange = { text ->
                            viewModel.onEvent(UiEvent.SearchChanged(text))
                        },
                        onValueChanged = { text ->
                            tagsField.toggle(text)
                        },
                        onSelectAll = {
                            tagsField.values.clear()
                            viewModel.loadTagsByIds(tagsField.values.toSet())
                            showDialog = false
                        },
                        onSaveRequest = {
                            viewModel.loadTagsByIds(tagsField.values.toSet())
                            showDialog = false
                        },
                        onDismissRequest = {
                            viewModel.loadTagsByIds(tagsField.values.toSet())
                            showDialog = false
                        },
                        onEvent = onEvent
                    )
                }
            }
        }
    }
}
