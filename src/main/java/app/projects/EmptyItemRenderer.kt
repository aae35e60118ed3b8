/*
 * Fills the list viewport with the no-projects empty state.
 */
package app.projects

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import app.actionbar.AppBarType
import app.di.component.AppIcons
import app.di.component.ResourceIds
import app.ui.EmptyState

@Composable
internal fun LazyItemScope.EmptyItemRenderer(
    topBarType: AppBarType,
) {
    // The search hint appears only while the top bar is in search mode.
    EmptyState(
        modifier = Modifier.fillParentMaxSize(),
        showSearchHint = topBarType == AppBarType.Search,
        emptyListIcon = AppIcons.ic_empty_projects,
        emptyListMessage = ResourceIds.no_projects,
    )
}
