/*
 * Renders a paged, selectable list from LazyPagingItems, with sticky section headers, placeholders
 * for unloaded slots and a footer that reflects the load state. SelectionList shows a full-screen
 * loading indicator while the first refresh has nothing to show. Otherwise it builds a LazyColumn
 * whose content comes from buildListItems. Regular entries go through listItemRow to
 * selectableItem, which colors each row from ListSelectionState and routes click, long-click and
 * double-click callbacks back to the caller with the entry.
 */
package com.quadedor.apps.timesheet.ui.common.list

import androidx.annotation.Keep
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems

import app.util.ColorUtils

import com.quadedor.apps.timesheet.data.dtos.ListItemDto
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings

import app.di.component.AppIcons
import app.di.component.ResourceIds

import app.model.ListComposables
import app.model.ListSelectionState

import app.ui.EmptyState as EmptyScreen
import app.ui.showError as ErrorScreen
import app.ui.LoadingIndicator as LoadingScreen
import app.theme.selectCheckedColor

import app.theme.divider

/**
 * Placing the placeholder inside a Surface gives it the theme's surface background, so unloaded
 * slots share the background of unselected rows.
 */
@Composable
fun showPlaceholder(placeholder: @Composable () -> Unit) {
    Surface { placeholder() }
}

/**
 * Forwards to listSection. buildListItems uses it as the content of each sticky header.
 */
@Composable
fun <T : ListItemDto> showSection(item: T,
                                 listSection: @Composable (T, UserSettings) -> Unit,
                                 userSettings: UserSettings) {
    listSection.invoke(item, userSettings)
}

/**
 * @param listState the state of the list
 * @param userSettings the user settings of the user for the current at rendering time
 * @param items list of items of type [T] to render
 * @param enabled passed to the screen shown for an empty list
 * @param listSection lambda to render a section header
 * @param listItem lambda to render each list entry
 * @param placeholder lambda to render the placeholder item
 */
@Composable
@Keep
fun <T: ListItemDto> SelectionList(listState:  LazyListState,
                                   selectionState: ListSelectionState,
                                   userSettings: UserSettings,
                                   items: LazyPagingItems<T>,
                                   enabled: Boolean = false,
                                   emptyImage: Int = AppIcons.emptyList,
                                   emptyText: Int = ResourceIds.emptyList,
                                   listSection:  @Composable (T, UserSettings) -> Unit =
                                       ListComposables.itemSlotLambda,
                                   listItem:  @Composable (T, UserSettings) -> Unit,
                                   placeholder: @Composable () -> Unit = ListComposables.selectionLambda,
                                   onItemClicked: (T) -> Unit,
                                   onItemLongClicked: (T) -> Unit = {}) {

    // The loading screen replaces the list only when a refresh is running and nothing is loaded
    // yet. For example, itemCount 0 with refresh Loading shows the indicator, while itemCount 20
    // with refresh Loading keeps the list on screen.
    when {
        items.loadState.refresh == LoadState.Loading && items.itemCount == 0 -> LoadingScreen(
            Modifier.fillMaxSize()
        )
        else -> {
            // The content bottom padding is 80dp plus the navigation bar inset, so with a 24dp bar
            // the last row can scroll 104dp clear of the bottom edge.
            val navigationBarPadding = WindowInsets.navigationBars.asPaddingValues()
            val bottomPadding by remember(navigationBarPadding) {
                derivedStateOf { 80.dp + navigationBarPadding.calculateBottomPadding() }
            }
            LazyColumn(
                state = listState,
                contentPadding = PaddingValues(
                    start = 0.dp,
                    top = 0.dp,
                    end = 0.dp,
                    bottom = bottomPadding
                ),
                content = {
                    buildListItems(
                        items,
                        listSection,
                        userSettings,
                        selectionState,
                        listItem,
                        placeholder,
                        onItemClicked,
                        onItemLongClicked,
                        enabled,
                        emptyImage,
                        emptyText
                    )
                }
            )
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
private fun <T : ListItemDto> LazyListScope.buildListItems(
    items: LazyPagingItems<T>,
    listSection: @Composable (T, UserSettings) -> Unit,
    userSettings: UserSettings,
    selectionState: ListSelectionState,
    listItem: @Composable (T, UserSettings) -> Unit,
    placeholder: @Composable () -> Unit,
    onItemClicked: (T) -> Unit,
    onItemLongClicked: (T) -> Unit,
    enabled: Boolean,
    emptyImage: Int,
    emptyText: Int
) {

    // Walks every index the pager currently reports, including slots whose page is not loaded.
    // peek reads a slot without triggering a page load, so building the list does not fetch data
    // by itself.
    for (index in 0 until items.itemCount) {
        items.peek(index)?.let {

            when {
                // section is a nullable Boolean, so null and false both fall through to a regular
                // row. Entries are keyed by id, and LazyColumn requires those keys to be unique.
                it.section == true -> stickyHeader(it.id) { _ -> showSection(it, listSection, userSettings) }
                else -> item(it.id) {
                    // Indexing with get inside the item's content tells the pager which positions
                    // are being displayed, and that is what drives loading of neighbouring pages.
                    // The !! relies on peek having found the entry when the list was built.
                    val item = items[index]!!

                    // derivedStateOf re-runs isItemSelected only when snapshot state it reads
                    // changes, and it recomposes the row only when the resulting Boolean flips.
                    val isSelected by remember(selectionState) { derivedStateOf { selectionState.isItemSelected(item) } }
                    listItemRow(item, userSettings, listItem, isSelected, onItemClicked, onItemLongClicked)
                }
            }

        } ?: item {
            showPlaceholder(placeholder)
            Divider(
                thickness = 1.dp,
                color = MaterialTheme.colors.divider
            )
        }
    }

    when {
        // Only the first matching branch adds a footer, so a refresh error or a NotLoading refresh
        // decides the footer before the append state is looked at.
        items.loadState.refresh is LoadState.Error -> {
            // The message falls back to the throwable's toString when it has no localized message.
            // Retry asks the pager to repeat the failed load.
            val refreshState = items.loadState.refresh as LoadState.Error
            item(key = "refreshAgain") {
                ErrorScreen(
                    Modifier.fillMaxWidth(),
                    refreshState.error.localizedMessage ?: refreshState.error.toString(),
                    stringResource(ResourceIds.retry),
                    { items.retry() }
                )
            }
        }
        items.loadState.refresh is LoadState.NotLoading -> {
            // The empty screen appears only after a refresh has finished with zero items, never
            // during the initial load.
            if (items.itemCount == 0)
                item(key = "emptyList") {
                    EmptyScreen(
                        Modifier.fillMaxWidth(),
                        enabled,
                        emptyImage,
                        emptyText
                    )
                }
        }
        // The append-error footer uses 16dp padding instead of filling the width, unlike the
        // refresh-error footer.
        items.loadState.append is LoadState.Error -> {
            val loadState = items.loadState.append as LoadState.Error
            item(key = "tryAgain") {
                ErrorScreen(
                    Modifier.padding(16.dp),
                    loadState.error.localizedMessage ?: loadState.error.toString(),
                    stringResource(ResourceIds.retry),
                    { items.retry() }
                )
            }
        }
        items.loadState.append is LoadState.Loading -> item(key = "loadingList", content = ListComposables.itemContentLambda)
    }
}

/**
 * @param item the entry for the [listItem]
 * @param selected shows if the estate of item is selected or not
 * @param listItem lambda to render the [item]
 * @param interactionSource source to show the ripple effect for selection on return of the click events
 * @param onDoubleClick called when the item was clicked twice
 * @param onClick called when the item is clicked
 * @param onLongClick called when the item is long pressed
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun <T : ListItemDto> selectableItem(
    item: T,
    selected: Boolean = false,
    listItem: @Composable (dto: T, userSettings: UserSettings) -> Unit,
    userSettings: UserSettings,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onClick: (dto: T) -> Unit,
    onLongClick: (dto: T) -> Unit,
    onDoubleClick: () -> Unit
) {

    val checkedColor = MaterialTheme.colors.selectCheckedColor()
    val uncheckedColor = MaterialTheme.colors.surface
    // The background is the theme's select-checked color for a selected row and the surface color
    // otherwise. It is re-chosen only when selected changes.
    val contentColor = remember(selected) {
        when {
            !selected -> uncheckedColor
            else -> checkedColor
        }
    }

    // text color contrasting with the background color
    val trailingContentColor by remember(contentColor) { derivedStateOf {
        // contrastColor receives the background as an ARGB int. The result becomes the Surface's
        // content color, which child text and icons use by default.
        Color(ColorUtils.contrastColor(contentColor.toArgb())) } }

    // The click modifier is rebuilt only when the item or one of the three callbacks changes.
    val clickable = remember(item, onClick, onDoubleClick, onLongClick) {
        // Because an onDoubleClick handler is passed, combinedClickable holds back a single click
        // until the double-tap timeout has passed. This also happens with listItemRow's empty
        // default. The ripple is drawn through the shared interactionSource.
        Modifier.combinedClickable(
            interactionSource = interactionSource,
            indication = ripple(),
            role = Role.Button,
            onLongClick = { onLongClick(item) },
            onDoubleClick = onDoubleClick,
            onClick = { onClick(item) }
        )
    }

    // The Surface paints the row with the selection background and provides the contrasting
    // content color to whatever listItem renders.
    Surface(
        modifier = clickable,
        color = contentColor,
        contentColor = trailingContentColor
    ) { listItem.invoke(item, userSettings) }
}

/**
 * Draws one selectable row followed by a 1dp themed divider. buildListItems uses it for every
 * non-section entry.
 */
@Composable
fun <T : ListItemDto> listItemRow(
    entry: T,
    userSettings: UserSettings,
    listItem: @Composable (dto: T, userSettings: UserSettings) -> Unit,
    selected: Boolean,
    onClick: (dto: T) -> Unit,
    onLongClick: (dto: T) -> Unit = {},
    onDoubleClick: () -> Unit = {}
) {
    selectableItem(
        item = entry,
        selected = selected && entry.isSelectable(),
        listItem = listItem,
        userSettings = userSettings,
        onClick = onClick,
        onLongClick = onLongClick,
        onDoubleClick = onDoubleClick
    )

    Divider(
        thickness = 1.dp,
        color = MaterialTheme.colors.divider
    )

}
