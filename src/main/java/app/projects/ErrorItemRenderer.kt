/*
 * Fills the list viewport with an error state and a retry action when a refresh load of the paged
 * project list has failed.
 */
package app.projects

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems

import com.quadedor.apps.timesheet.data.dtos.ProjectListItemDto

import app.di.component.ResourceIds
import app.ui.ErrorState

@Composable
internal fun LazyItemScope.ErrorItemRenderer(
    loadError: LoadState.Error,
    items: LazyPagingItems<ProjectListItemDto>,
) {
    // A throwable may have no localized message, so toString is used, which still yields at least
    // the exception class name.
    val message = loadError.error.localizedMessage ?: loadError.error.toString()
    // Unlike the append-error footer, this variant takes the parent's full size.
    ErrorState(
        modifier = Modifier.fillParentMaxSize(),
        errorMessage = message,
        errorLabel = stringResource(ResourceIds.retry),
        onRetry = { items.retry() },
    )
}
