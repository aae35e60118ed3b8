/*
 * Wraps screen content in a BottomSheetScaffold whose top bar is the shared ActionToolbar and
 * whose body can be pulled to refresh. The caller can pass its own scaffold state to expand or
 * collapse the sheet from outside. The bar's callbacks are routed by appBarType, and the search
 * field shows searchQuery as given, so the caller must feed every change back.
 */
package app.ui.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.actionbar.ActionSet
import app.actionbar.ActionToolbar
import app.actionbar.AppBarType
import com.quadedor.apps.timesheet.base.UiEvent

/**
 * The timer home's frame: the app's action bar over [content], with [sheetContent] in a bottom sheet that
 * peeks [sheetPeekHeight] high. A Drawer bar opens the drawer through [onEvent], an ActionMode bar's close
 * icon calls [onActionModeClose], Search swaps the title for the search field; pulling the content down
 * calls [onRefresh].
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BaseBottomSheetScreen(
    title: String? = null,
    subtitle: String? = null,
    appBarType: AppBarType = AppBarType.Drawer,
    elevation: Dp = AppBarDefaults.TopAppBarElevation,
    actions: ActionSet = ActionSet(),
    maxVisibleActions: Int = 3,
    onEvent: (UiEvent) -> Unit,
    onRefresh: () -> Unit = {},
    searchQuery: String? = null,
    onSearchQueryChange: (String) -> Unit = {},
    onSearchClose: () -> Unit = {},
    onSearchOpen: () -> Unit = {},
    onActionModeClose: () -> Unit = {},
    scaffoldState: BottomSheetScaffoldState = rememberBottomSheetScaffoldState(),
    sheetPeekHeight: Dp = 56.dp,
    sheetContent: @Composable ColumnScope.() -> Unit,
    content: @Composable () -> Unit,
) {
    // onAction closes search only in Search mode; in every other mode it calls onActionModeClose,
    // even for a Drawer bar. onSearchSubmit reuses onSearchQueryChange, so submitting sets the
    // query again rather than triggering a separate action.
    BottomSheetScaffold(
        sheetContent = sheetContent,
        scaffoldState = scaffoldState,
        topBar = {
            ActionToolbar.ActionBar(
                title = title,
                subtitle = subtitle,
                appBarType = appBarType,
                actions = actions,
                maxItems = maxVisibleActions,
                onAction = { if (appBarType == AppBarType.Search) onSearchClose() else onActionModeClose() },
                onNavigation = { onEvent(UiEvent.OpenDrawer) },
                searchText = searchQuery.orEmpty(),
                onSearchTextChange = onSearchQueryChange,
                onSearchAction = onSearchClose,
                onSearchSubmit = onSearchQueryChange,
                elevation = elevation,
            )
        },
        sheetPeekHeight = sheetPeekHeight,
    ) { padding ->
        val refreshState = rememberPullRefreshState(refreshing = false, onRefresh = onRefresh)
        // refreshing is always false, so the pull indicator never stays shown after onRefresh and
        // this screen cannot display refresh progress. The scaffold padding keeps the content
        // clear of the top bar and the peeking sheet.
        Box(Modifier.padding(padding).pullRefresh(refreshState)) { content() }
    }
}
