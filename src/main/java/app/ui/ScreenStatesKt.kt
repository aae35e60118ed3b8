/*
 * Compose building blocks for screen states: an empty or no-search-results placeholder, an error
 * panel with an optional retry button, and two loading spinners, one full width and one under an
 * optional title. Each centres its content in a column and takes its icons, text and colours from
 * AppIcons, ResourceIds and the theme's colour extensions.
 */
package app.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import app.di.component.AppIcons
import app.di.component.ResourceIds

import app.theme.emptyStateIconColor
import app.theme.errorIconColor

/**
 * The last three parameters default to the first three, so a caller may set either name, and only
 * the last three are read below. For example, EmptyState(showSearchHint = true) shows the search
 * branch, but adding showNoSearchResults = false shows the empty branch.
 */
@Composable
fun EmptyState(
    modifier: Modifier = Modifier,
    showSearchHint: Boolean = false,
    @DrawableRes emptyListIcon: Int = AppIcons.empty,
    @StringRes emptyListMessage: Int = ResourceIds.emptyMessage,
    showNoSearchResults: Boolean = showSearchHint,
    showNoSearchResultsAction: Int = emptyListIcon,
    noProjectsText: Int = emptyListMessage,
) {
    val isSearching = showNoSearchResults
    val emptyIcon = showNoSearchResultsAction
    val emptyText = noProjectsText

    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // When searching, the fixed search icon and search message are shown, and the icon and
        // text parameters are ignored.
        if (isSearching) {
            Icon(
                imageVector = ImageVector.vectorResource(
                    AppIcons.search
                ),
                contentDescription = "Search",
                modifier = Modifier.size(48.dp),
                tint = MaterialTheme.colors.emptyStateIconColor()
            )
            Spacer(
                modifier = Modifier.height(16.dp)
            )
            Text(
                text = stringResource(ResourceIds.searchMessage),
                style = MaterialTheme.typography.body1
            )
        } else {
            // emptyIcon must be a vector drawable id, because vectorResource loads it as an
            // ImageVector.
            Icon(
                imageVector = ImageVector.vectorResource(
                    emptyIcon
                ),
                contentDescription = "Empty",
                modifier = Modifier.size(48.dp),
                tint = MaterialTheme.colors.emptyStateIconColor()
            )
            Spacer(
                modifier = Modifier.height(16.dp)
            )
            Text(
                text = stringResource(
                    emptyText
                ),
                style = MaterialTheme.typography.body1
            )
        }
    }
}

/**
 * Renders the icon and the message, then a button only when onRetry is given. detail becomes the
 * button label and falls back to the retry string, so detail never appears without onRetry.
 */
@Composable
fun showError(
    modifier: Modifier = Modifier,
    message: String,
    detail: String? = null,
    onRetry: (() -> Unit)? = null,
) {
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(
                    AppIcons.error
                ),
                contentDescription = "Error",
                modifier = Modifier.size(48.dp),
                tint = MaterialTheme.colors.errorIconColor()
            )
            Spacer(
                modifier = Modifier.height(16.dp)
            )
            Text(
                text = message,
                style = MaterialTheme.typography.body1,
            )
            if (onRetry != null) {
                Button(onRetry) {
                    Text(
                        text = detail ?: stringResource(
                            ResourceIds.retry
                        )
                    )
                }
            }
        }
    }
}

/**
 * Shows an indeterminate spinner in the secondary colour across the full width.
 */
@Composable
fun showDivider() {
    // Modifier order matters: the padding applies inside the full width, and wrapContentWidth then
    // centres the spinner at its own size within that space.
    CircularProgressIndicator(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .wrapContentWidth(Alignment.CenterHorizontally),
        color = MaterialTheme.colors.secondary
    )
}

/**
 * Shows an optional title above an indeterminate spinner. A null title leaves only the spinner,
 * centred in a column whose size comes from the caller's modifier.
 */
@Composable
fun showHeader(
    modifier: Modifier = Modifier,
    title: String? = null
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        title?.let { title ->
            Text(text = title)
        }
        CircularProgressIndicator(color = MaterialTheme.colors.secondary)
    }
}
