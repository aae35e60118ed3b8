/*
 * Renders the footer row for a failed page append in the paged project list.
 */
package app.projects

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems

import com.quadedor.apps.timesheet.data.dtos.ProjectListItemDto

import app.di.component.ResourceIds
import app.ui.ErrorState

@Composable
internal fun AppendErrorItemRenderer(
    loadError: LoadState.Error,
    items: LazyPagingItems<ProjectListItemDto>,
) {
    // Falls back to the throwable's toString when it has no localized message. Retry asks the
    // paging items to reload what failed.
    ErrorState(
        errorMessage = loadError.error.localizedMessage ?: loadError.error.toString(),
        errorLabel = stringResource(ResourceIds.retry),
        onRetry = { items.retry() },
    )
}
