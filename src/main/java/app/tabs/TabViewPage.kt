package app.tabs

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import app.actionbar.ActionSet
import app.actionbar.AppBarType
import com.quadedor.apps.timesheet.base.UiEvent
import androidx.compose.material.AppBarDefaults

/**
 * Title, app bar setup, actions and content of one tab.
 */
data class TabViewPage(
    val titleRes: Int,
    val title: String? = null,
    val subtitle: String? = null,
    val type: AppBarType = AppBarType.Drawer,
    val topBarElevation: Dp = AppBarDefaults.TopAppBarElevation,
    val actionItems: ActionSet = ActionSet(),
    val actionItemsToShow: Int = 3,
    val onDrawerOpen: (UiEvent) -> Unit = {},
    val onCancel: () -> Unit = {},
    val floatingActionButton: @Composable () -> Unit = {},
    val searchTextState: String? = "",
    val onSearchChange: (String) -> Unit = {},
    val onSearchClose: () -> Unit = {},
    val onSearchClicked: (String) -> Unit = {},
    val content: @Composable () -> Unit = {}
)
