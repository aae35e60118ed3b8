package app.ui.common

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetScaffoldDefaults
import androidx.compose.material.ScaffoldState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import app.actionbar.ActionSet
import app.actionbar.ActionToolbar
import app.actionbar.AppBarType
import com.quadedor.apps.timesheet.base.SelectionListEvent
import com.quadedor.apps.timesheet.base.UiEvent

/**
 * A screen under the action bar with a bottom sheet ([sheetContent]) that peeks [sheetPeekHeight]
 * above the bottom edge. The drawer icon opens the drawer; in action mode the close icon clears
 * the selection; a null [searchQuery] means no search is open.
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
    onEvent: (UiEvent) -> Unit = {},
    onRefresh: () -> Unit = {},
    searchQuery: String? = null,
    onSearchQueryChange: (String) -> Unit = {},
    onSearchClose: () -> Unit = {},
    onSearchOpen: () -> Unit = {},
    scaffoldState: ScaffoldState = rememberScaffoldState(),
    sheetPeekHeight: Dp = BottomSheetScaffoldDefaults.SheetPeekHeight,
    sheetContent: @Composable ColumnScope.() -> Unit,
    content: @Composable (PaddingValues) -> Unit,
) {
    BottomSheetScaffold(
        sheetContent = sheetContent,
        scaffoldState = rememberBottomSheetScaffoldState(snackbarHostState = scaffoldState.snackbarHostState),
        topBar = {
            ActionToolbar.ActionBar(
                title = title,
                subtitle = subtitle,
                appBarType = appBarType,
                actions = actions,
                maxItems = maxVisibleActions,
                onAction = {
                    onEvent(if (appBarType == AppBarType.ActionMode) SelectionListEvent.ClearSelection else UiEvent.PopBackStack)
                },
                onNavigation = { onEvent(UiEvent.OpenDrawer) },
                searchText = searchQuery ?: "",
                onSearchTextChange = onSearchQueryChange,
                onSearchAction = onSearchClose,
                onSearchSubmit = onSearchQueryChange,
                elevation = elevation,
            )
        },
        sheetPeekHeight = sheetPeekHeight,
        content = content,
    )
}
