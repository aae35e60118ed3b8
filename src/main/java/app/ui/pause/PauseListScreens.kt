/*
 * Renders a screen of pause entries with Jetpack Compose. SelectionListScreen picks what to show
 * from the resource state: the paged SelectionList on success, or a column of shimmering
 * placeholder rows while loading. PauseListItem lays out one entry as an icon, a formatted
 * start–end range with an optional description, and the pause duration on the right.
 * ListItemPlaceholder repeats that row layout with fixed sample text under fade placeholders, so
 * loading rows keep the same size as real ones.
 */
package app.ui.pause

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
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.actionbar.AppBarType
import app.core.DateTimeHelper
import app.di.component.AppIcons
import app.di.component.ResourceIds
import androidx.paging.compose.LazyPagingItems as ItemList
import app.model.ListSelectionState
import app.theme.selectSurface
import app.ui.text.BodyText
import app.ui.text.RichText
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.material.fade
import com.google.accompanist.placeholder.material.placeholder
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.data.dtos.PauseListItemDto
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.ui.common.list.SelectionList
import android.text.format.DateUtils
import pause.state.PauseListState
import com.quadedor.apps.timesheet.base.UiEvent as PauseListEvent

/** How many placeholder rows stand in for the list while it loads. */
private const val LOADING_ROWS = 8

/**
 * Only the Success branch needs the state's payload, since the user settings it carries are handed
 * down to SelectionList along with the paged items and click callbacks.
 */
@Composable
fun SelectionListScreen(
    title: String? = null,
    listState: LazyListState,
    stateResource: Resource<PauseListState>,
    selectionState: ListSelectionState,
    list: ItemList<PauseListItemDto>,
    topBarType: AppBarType,
    onItemClicked: (PauseListItemDto) -> Unit,
    onItemLongClicked: (PauseListItemDto) -> Unit,
    onEvent: (PauseListEvent) -> Unit
) {
    Column {
        when (stateResource) {
            is Resource.Success -> {
                // Selection is enabled only while topBarType is AppBarType.Search; when the list
                // is empty it shows the sync icon with the pull-to-refresh text.
                SelectionList(
                    listState = listState,
                    selectionState = selectionState,
                    userSettings = stateResource.get().userSettings,
                    items = list,
                    enabled = topBarType == AppBarType.Search,
                    emptyImage = AppIcons.sync,
                    emptyText = ResourceIds.pullRefresh,
                    listItem = PauseListPreviews.itemPreview,
                    placeholder = PauseListPreviews.contentPreview,
                    onItemClicked = onItemClicked,
                    onItemLongClicked = onItemLongClicked,
                )
            }

            is Resource.Loading -> {
                // Fills the space with LOADING_ROWS (8) placeholder rows rather than a spinner, so
                // the layout does not jump when real rows arrive.
                Column(Modifier.fillMaxSize()) { repeat(LOADING_ROWS) { ListItemPlaceholder() } }
            }

            // Any other state shows nothing.
            else -> {}
        }
    }
}

@Composable
fun PauseListItem(
    item: PauseListItemDto,
    userSettings: UserSettings,
) {
    // The row's IntrinsicSize.Max height is what lets the right-hand column's fillMaxHeight
    // stretch to the height of the tallest child, so its Top or Center arrangement has room to
    // act.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Max)
            .padding(16.dp)
    ) {
        Icon(
            ImageVector.vectorResource(AppIcons.sync),
            contentDescription = stringResource(ResourceIds.work),
            modifier = Modifier.size(20.dp)
        )
        Spacer(modifier = Modifier.width(16.dp))
        Column(
            modifier = Modifier
                .padding(end = 16.dp)
                .weight(1f, true),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // DateUtils.formatDateRange takes start and end as epoch milliseconds, and the flags
            // give abbreviated month and weekday names plus the time of day, in the device's
            // locale.
            BodyText(
                text = DateUtils.formatDateRange(
                    LocalContext.current,
                    item.start,
                    item.end,
                    DateUtils.FORMAT_ABBREV_ALL.or(DateUtils.FORMAT_SHOW_TIME)
                )
            )
            // A null or empty description adds no second line; otherwise it is trimmed, shown with
            // links detected, and not selectable.
            if (!item.description.isNullOrEmpty()) {
                RichText(
                    text = item.description.trim(),
                    modifier = Modifier.fillMaxWidth(),
                    selectable = false,
                    linkify = true,
                )
            }
        }
        // With a description the row is two lines tall, so the duration is pinned to the top to
        // line up with the time range; a one-line row centres it instead.
        val verticalArrangement: Arrangement.Vertical = if (!item.description.isNullOrEmpty()) Arrangement.Top else Arrangement.Center
        Column(
            verticalArrangement = verticalArrangement,
            horizontalAlignment = Alignment.End,
            modifier = Modifier.fillMaxHeight()
        ) {
            // The duration is the raw end minus start in the same units as the item fields, e.g.
            // start 1000 and end 601000 pass 600000 (ten minutes), formatted according to the
            // user's exportFormatDuration setting.
            BodyText(
                text = DateTimeHelper.formatDuration(userSettings.exportFormatDuration, item.end - item.start),
                color = MaterialTheme.colors.selectSurface(),
            )
        }
    }
}

/**
 * Copies PauseListItem's padding, icon, spacer and column weights so each placeholder takes up the
 * same space as a real entry.
 */
@Composable
fun ListItemPlaceholder() {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Max)
            .padding(16.dp)
    ) {
        Icon(
            ImageVector.vectorResource(AppIcons.sync),
            contentDescription = stringResource(ResourceIds.work),
            modifier = Modifier.size(20.dp)
        )
        Spacer(modifier = Modifier.width(16.dp))
        Column(
            modifier = Modifier
                .padding(end = 16.dp)
                .weight(1f, true),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // The sample strings only set the width of the shimmer blocks; visible is always true,
            // so the text itself is never seen.
            Text("9:50 - 10:00 AM", modifier = Modifier.placeholder(
                visible = true,
                highlight = PlaceholderHighlight.fade()
            ))
            Text("Lore Ipsum dolor set amet", modifier = Modifier.placeholder(
                visible = true,
                highlight = PlaceholderHighlight.fade()
            ))
        }
        // Unlike the real item, the duration block is always centred, since the placeholder has no
        // description to decide on.
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.End,
            modifier = Modifier.fillMaxHeight()
        ) {
            Text("00h 00m", modifier = Modifier.placeholder(
                visible = true,
                highlight = PlaceholderHighlight.fade()
            ))
        }
    }
}
