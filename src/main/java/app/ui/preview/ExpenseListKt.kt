/*
 * Renders a paged expense list in Compose. ExpenseListScreen branches on the Resource state. On
 * Success it hands the paging items, selection state and user settings to SelectionList, together
 * with one builder for loaded rows and one for placeholder rows. ExpenseListItem draws one expense
 * as an icon, a formatted date-time with an optional description, and a right-aligned price whose
 * color depends on refund status. ExpenseListItemPlaceholder repeats that row layout with fixed
 * strings under fading placeholder shapes, so skeleton rows take about the same space as real
 * ones. The user settings go from the Success state through SelectionList into each row's price
 * formatting.
 */
package app.ui.preview

import app.actionbar.AppBarType
import app.core.ValueUtils
import app.di.component.AppIcons
import app.di.component.ResourceIds
import androidx.paging.compose.LazyPagingItems
import app.model.ListSelectionState
import app.state.ExpenseListState
import app.util.orPlaceholder
import app.util.StringUtils.parseUtcMillis
import com.quadedor.apps.timesheet.base.UiEvent
import app.ui.ShowError
import app.placeholder.text.labelText
import app.placeholder.text.styledText
import app.theme.primaryTextColor
import app.theme.refundedTextColor
import android.text.format.DateUtils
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
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.material.fade
import com.google.accompanist.placeholder.material.placeholder
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.data.dtos.ExpenseListItemDto
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.ui.common.list.SelectionList

@Composable
fun ExpenseListScreen(
    title: String? = null,
    listState: LazyListState,
    resource: Resource<ExpenseListState>,
    selectionState: ListSelectionState,
    list: LazyPagingItems<ExpenseListItemDto>,
    topBarType: AppBarType,
    onItemClicked: (ExpenseListItemDto) -> Unit,
    onItemLongClicked: (ExpenseListItemDto) -> Unit,
    onEvent: (UiEvent) -> Unit,
) {
    Column{
        // Loading renders an empty column; every state other than Loading and Success renders the error view.
        when (resource) {
            is Resource.Loading -> {
            }
            is Resource.Success -> {
                // The settings come from the loaded state, so a row is never built before the
                // Success branch has them.
                val settings = resource.get().userSettings
                // This is true only while the top bar is in Search mode, and it is passed to
                // SelectionList as its enabled flag.
                val isSearch = topBarType == AppBarType.Search
                // SelectionList receives two row builders: the item lambda gets the settings back
                // from SelectionList for each row, and the placeholder lambda takes no data.
                SelectionList(
                    listState = listState,
                    selectionState = selectionState,
                    userSettings = settings,
                    items = list,
                    enabled = isSearch,
                    emptyImage = AppIcons.icExpense,
                    emptyText = ResourceIds.emptyExpenses,
                    listItem = { item: ExpenseListItemDto, userSettings: UserSettings ->
                        ExpenseListItem(item, userSettings)
                    },
                    placeholder = { ExpenseListItemPlaceholder() },
                    onItemClicked = onItemClicked,
                    onItemLongClicked = onItemLongClicked
                )
            }
            else -> {
                // The error view fills the whole available area rather than sitting at the top of
                // the column.
                ShowError(Modifier.fillMaxSize())
            }
        }
    }
}

/**
 * Builds one loaded row; its layout mirrors ExpenseListItemPlaceholder, so a change here should
 * usually be made there as well.
 */
@Composable
fun ExpenseListItem(item: ExpenseListItemDto, userSettings: UserSettings) {
    // With IntrinsicSize.Max, the row's height is the tallest child's intrinsic height. That gives
    // the fillMaxHeight price column a defined height, so its Top or Center arrangement takes
    // effect.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Max)
            .padding(16.dp)
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(AppIcons.icExpense),
            contentDescription = stringResource(ResourceIds.expense),
            modifier = Modifier.width(20.dp)
        )

        Spacer(modifier = Modifier.width(16.dp))


        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(end = 16.dp)
                .weight(1f)
        ) {
            val localContext = LocalContext.current
            // The parsed epoch millis are formatted by DateUtils in the device locale and time
            // zone, with an abbreviated month name plus date and time.
            val from = DateUtils.formatDateTime(
                localContext,
                parseUtcMillis(item.dateTime),
                DateUtils.FORMAT_ABBREV_MONTH or DateUtils.FORMAT_SHOW_DATE
                        or DateUtils.FORMAT_SHOW_TIME
            )

            labelText(text = from)
            // The description line is emitted only when the text is non-empty, so a missing
            // description leaves just the date label.
            if(!item.description.isNullOrEmpty()) {
                styledText(
                    text = item.description.orPlaceholder(),
                    enabled = false,
                )
            }
        }

        // Without a description the amount is centered vertically
        Column(
            verticalArrangement = if(item.description.isNullOrEmpty()) Arrangement.Center else Arrangement.Top,
            horizontalAlignment = Alignment.End,
            modifier = Modifier.fillMaxHeight()
        ) {
            // The amount is formatted with the user's settings rather than a fixed format.
            val price = ValueUtils.formatPrice(userSettings, item.amount)
            labelText(
                text = price,
                textColor = if (item.refunded)
                    MaterialTheme.colors.refundedTextColor
                else MaterialTheme.colors.primaryTextColor
            )
        }
    }
}

/**
 * Skeleton row with the same icon, spacer, weighted middle column and end-aligned column as
 * ExpenseListItem.
 */
@Composable
fun ExpenseListItemPlaceholder() {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Max)
            .padding(16.dp)
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(AppIcons.icExpense),
            contentDescription = stringResource(ResourceIds.expense),
            modifier = Modifier.width(20.dp)
        )

        Spacer(modifier = Modifier.width(16.dp))


        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(end = 16.dp)
                .weight(1f)
        ) {
            // With visible set to true, the placeholder modifier covers the text, so these strings
            // only size the fading boxes.
            Text(
                text = "9:50 - 10:00 AM",
                modifier = Modifier
                    .placeholder(
                        visible = true,
                        highlight = PlaceholderHighlight.fade(),
                    )
            )

            Text(
                text = "Lore Ipsum dolor set amet",
                modifier = Modifier
                    .placeholder(
                        visible = true,
                        highlight = PlaceholderHighlight.fade(),
                    )
            )
        }

        // Unlike the real row, this column is always centered, because the placeholder always
        // shows both middle lines.
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.End,
            modifier = Modifier.fillMaxHeight()
        ) {
            Text(
                text = "00h 00m",
                modifier = Modifier
                    .placeholder(
                        visible = true,
                        highlight = PlaceholderHighlight.fade(),
                    )
            )
        }
    }
}
