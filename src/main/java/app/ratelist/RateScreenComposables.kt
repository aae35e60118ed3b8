/*
 * Builds a rate picker that shows the current rate in a collapsed row and lets the user choose
 * another from a paged, searchable list. RateDialog reads its state from a hilt-provided
 * RatesViewModel and shows RateDetailSection; tapping that row opens a full-screen Dialog that
 * hosts RateListScreen. The list starts with a fixed default entry, then shows paged RateItem
 * rows, then at most one trailing status item chosen from the paging load states. Picking a row
 * writes the chosen id, or an empty string for the default, into the shared ChoiceState and closes
 * the dialog. The new value is then submitted back to the view model, which refreshes the
 * collapsed row.
 */
package app.ratelist

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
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
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.data.dtos.RateListItemDto
import app.ui.showError as ErrorState
import app.ui.SearchScaffold as ScreenStates
import app.ui.EmptyState as SearchOrEmpty
import app.ui.rememberFlowWithLifecycle
import app.ui.rememberStateWithLifecycle
import form.ChoiceState
import app.model2.RateWrapper
import app.destinations.RatesCreateDestination
import app.rate.state.RateSelectionState
import app.rate.form.RatesViewModel
import com.quadedor.apps.timesheet.R
import app.theme.dividerColor
import app.theme.iconColor
import app.util.ColorUtils.contrastColor

/**
 * Draws one full-width selectable row; when checked it switches to the primary background and adds
 * a trailing check icon, otherwise it uses the surface color with no icon.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun RateItem(
    title: String,
    checked: Boolean = false,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onClick: () -> Unit
) {
    // The chosen background is used both as the Surface color and as the input to the contrast
    // calculation below, so both switch together.
    val color = if (checked)
        MaterialTheme.colors.primary
    else MaterialTheme.colors.surface
    Surface(
        modifier = Modifier
            .combinedClickable(
                interactionSource = interactionSource,
                indication = ripple(),
                enabled = true,
                role = Role.Button,
                onClick = onClick
            ),
        color = color,
        // content color is derived from the background so the text stays readable
        contentColor = Color(contrastColor(color.toArgb()))
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = title)
            // The weighted spacer takes up the leftover width, which keeps the title at the start
            // and pushes the check icon to the trailing edge.
            Spacer(modifier = Modifier.weight(1f))
            if (checked) {
                Icon(
                    imageVector = ImageVector.vectorResource(id = R.drawable.round_check_24),
                    contentDescription = stringResource(R.string.selected),
                    modifier = Modifier.size(20.dp),
                    tint = MaterialTheme.colors.iconColor
                )
            }
        }
    }
}

/**
 * Drawn in place of a row whose paged item is still null: a rounded bar at 15% onSurface alpha
 * that fills the row's width, so unloaded rows keep roughly the same height as real ones.
 */
@Composable
fun LoadingPlaceholder() {
    Surface {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(MaterialTheme.colors.surface, RoundedCornerShape(16.dp))
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(
                modifier = Modifier
                    .weight(1f)
                    .height(20.dp)
                    .background(
                        MaterialTheme.colors.onSurface.copy(alpha = 0.15f),
                        RoundedCornerShape(6.dp)
                    )
            )
        }
    }
}

/**
 * Holds no state of its own: rateId is the selected id, where an empty string means the default
 * rate, and every user action is passed up through a callback.
 */
@Composable
fun RateListScreen(
    rateId: String,
    state: RateSelectionState,
    items: LazyPagingItems<RateListItemDto>,
    topBarType: AppBarType,
    onSearchOpen: () -> Unit,
    onSearchClose: () -> Unit,
    onSearchChange: (String) -> Unit,
    onValueChanged: (String) -> Unit,
    onDismissRequest: () -> Unit,
    onEvent: (UiEvent) -> Unit
) {
    // Search only calls onSearchOpen, while create sends a Navigate event with the create route to
    // onEvent, so the caller carries out the navigation.
    val actions = ActionSet(
        listOf(
            ActionItem(
                titleRes = R.string.search,
                icon = R.drawable.ic_search,
                doAction = { onSearchOpen() }
            ),
            ActionItem(
                titleRes = R.string.create,
                icon = R.drawable.ic_add,
                doAction = {
                    onEvent(
                        UiEvent.Navigate(RatesCreateDestination.route)
                    )
                }
            )
        )
    )
    // A null search text is shown as an empty field.
    ScreenStates(
        title = stringResource(R.string.rates),
        topBarType = topBarType,
        actions = actions,
        onNavigationClick = onDismissRequest,
        searchText = state.search ?: "",
        onSearchChange = onSearchChange,
        onSearchClose = onSearchClose
    ) { contentPadding ->
        LazyColumn(
            modifier = Modifier.padding(contentPadding)
        ) {
            // The default entry is always the first row, whatever the paging state; it is checked
            // when rateId is empty, and choosing it sends "" so an empty id stands for the
            // default.
            item {
                RateItem(
                    title = stringResource(R.string.default_rate),
                    checked = rateId.isEmpty(),
                    onClick = {
                        onValueChanged("")
                    }
                )
            }
            // Rows are keyed by item id so they keep their identity as pages load; LazyColumn
            // requires these keys to be unique, so a repeated id across pages would fail at
            // runtime.
            items(
                count = items.itemCount,
                key = items.itemKey {
                    it.id
                }
            ) { index ->
                val item = items[index]
                // Reading items[index] tells paging which index was accessed, which can trigger
                // the next page load; it returns null while that position is not loaded yet.
                if (item != null) {
                    RateItem(
                        title = item.title,
                        checked = rateId == item.id,
                        onClick = { onValueChanged(item.id) }
                    )
                } else {
                    LoadingPlaceholder()
                }
            }
            // Only one trailing item is added, and the first matching branch wins: refresh
            // loading, append loading, refresh error, append error, then empty. For example, a
            // failed refresh with zero items shows the error, not the empty state.
            if (items.loadState.refresh is LoadState.Loading) {
                item {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentWidth(align = Alignment.CenterHorizontally)
                    )
                }
            } else if (items.loadState.append is LoadState.Loading) {
                item {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentWidth(align = Alignment.CenterHorizontally)
                    )
                }
            } else if (items.loadState.refresh is LoadState.Error) {
                // Casting again gives access to the error so its message can be shown.
                val rs = items.loadState.refresh as LoadState.Error
                item {
                    // A refresh error fills the list's viewport. Its message falls back to
                    // toString when there is no localized message, and retry asks paging to repeat
                    // the failed load.
                    ErrorState(
                        modifier = Modifier.fillParentMaxSize(),
                        message = rs.error.localizedMessage ?: rs.error.toString(),
                        detail = stringResource(R.string.retry),
                        onRetry = {
                            items.retry()
                        }
                    )
                }
            } else if (items.loadState.append is LoadState.Error) {
                val rs = items.loadState.append as LoadState.Error
                item {
                    // An append error has no fillParentMaxSize, so it sits below the rows that
                    // have already loaded instead of covering them.
                    ErrorState(
                        message = rs.error.localizedMessage ?: rs.error.toString(),
                        detail = stringResource(R.string.retry),
                        onRetry = {
                            items.retry()
                        }
                    )
                }
            } else if (items.itemCount == 0) {
                // The empty state only shows the search hint while the top bar is in search mode,
                // for example when a search matched no rates.
                item {
                    SearchOrEmpty(
                        modifier = Modifier.fillParentMaxSize(),
                        showSearchHint = topBarType == AppBarType.Search,
                        emptyListIcon = R.drawable.ic_rate,
                        emptyListMessage = R.string.no_rates_found
                    )
                }
            }
        }
    }
}

/**
 * The stateful entry point: title is passed to the view model as a filter, state.value holds the
 * selected id, index is used as the drawable resource for the leading icon, and checked stops the
 * picker from opening.
 */
@Composable
fun RateDialog(
    title: String? = null,
    state: ChoiceState,
    index: Int = R.drawable.ic_rate,
    checked: Boolean = false,
    onEvent: (UiEvent) -> Unit
) {
    val viewModel: RatesViewModel = hiltViewModel()
    // showDialog uses rememberSaveable, so an open picker survives configuration changes.
    var showDialog by rememberSaveable { mutableStateOf(false) }
    val topBarType by rememberStateWithLifecycle(viewModel.topBarType)
    val resource by rememberStateWithLifecycle(viewModel.uiState)
    val rateWrapper by rememberStateWithLifecycle(viewModel.submitResult)
    // The paged flow is collected with lifecycle awareness and then turned into LazyPagingItems
    // for the list.
    val items = rememberFlowWithLifecycle(viewModel.pagedRates).collectAsLazyPagingItems()

    // The filter is set again whenever title changes; a null title is sent as an empty string.
    LaunchedEffect(title) {
        viewModel.selectFilter(title ?: "")
    }
    // The constant key starts collection once and keeps it running while this composable stays
    // composed, forwarding each view-model event to the caller.
    LaunchedEffect(true) {
        viewModel.eventFlow.collect { onEvent(it) }
    }
    // Nothing is drawn until uiState is Success; the resource.get()!! passed to the list below
    // depends on this branch.
    if (resource is Resource.Success) {
        // Runs again each time state.value changes, so a new selection is submitted and
        // submitResult updates the rateWrapper shown in the collapsed row.
        LaunchedEffect(state.value) {
            viewModel.submitRate(state.value)
        }
        RateDetailSection(
            rate = rateWrapper,
            index = index,
            checked = checked,
            onClick = {
                showDialog = true
            }
        )
        // The picker shows only when it has been requested and checked is false, so a checked row
        // can never open it.
        if (showDialog && !checked) {
            Dialog(
                onDismissRequest = {
                    showDialog = false
                },
                properties = DialogProperties(usePlatformDefaultWidth = false)
            ) {
                Surface(modifier = Modifier.fillMaxSize()) {
                    RateListScreen(
                        rateId = state.value,
                        state = resource.get()!!,
                        items = items,
                        topBarType = topBarType,
                        onSearchOpen = { viewModel.onEvent(UiEvent.OpenSearch) },
                        onSearchClose = { viewModel.onEvent(UiEvent.CloseSearch()) },
                        onSearchChange = { viewModel.onEvent(UiEvent.SearchChanged(it)) },
                        onValueChanged = {
                            state.value = it
                            showDialog = false
                        },
                        onDismissRequest = { showDialog = false },
                        onEvent = onEvent
                    )
                }
            }
        }
    }
}

/**
 * Shows the collapsed row with a leading icon, the current rate title and a drop-down arrow, with
 * a divider below; when checked, clicks are disabled and the arrow is hidden.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun RateDetailSection(
    rate: RateWrapper?,
    index: Int = R.drawable.ic_rate,
    checked: Boolean = false,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onClick: () -> Unit
) {
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .combinedClickable(
                    interactionSource = interactionSource,
                    indication = ripple(),
                    enabled = !checked,
                    role = Role.Button,
                    onClick = onClick
                )
                .padding(horizontal = 18.dp, vertical = 18.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(id = index),
                contentDescription = stringResource(R.string.rate),
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colors.iconColor
            )
            Spacer(modifier = Modifier.width(22.dp))
            Column(
                modifier = Modifier
                    .padding(end = 18.dp)
                    .weight(1f),
                verticalArrangement = Arrangement.Center
            ) {
                // When there is no wrapper, or it holds no rate, the default-rate label is shown,
                // which matches the empty-id default used by the list.
                Text(text = rate?.rate?.title ?: stringResource(R.string.default_rate))
            }
            if (!checked) {
                Icon(
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_arrow_drop_down),
                    contentDescription = stringResource(R.string.rate),
                    modifier = Modifier.size(20.dp),
                    tint = MaterialTheme.colors.iconColor
                )
            }
        }
        Divider(
            color = MaterialTheme.colors.dividerColor,
            thickness = 1.dp
        )
    }
}
