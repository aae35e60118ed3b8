/*
 * Reusable composable lambdas for a lazy list's loading and empty states. Loading items reuse the
 * shared header, and the loading footer reuses the shared divider. The empty state lays out a
 * badge and a text line in one row, both masked by a fading placeholder so they appear as skeleton
 * blocks.
 */
package app.ratelist

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.badge.Badge
import app.ui.showDivider
import app.ui.showHeader
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.material.fade
import com.google.accompanist.placeholder.material.placeholder

internal object PlaceholderComposables {
    /**
     * The LazyItemScope receiver is what makes fillParentMaxWidth available, sizing the header to
     * the list's viewport width rather than to the item.
     */
    val loadingItemContent: @Composable LazyItemScope.() -> Unit = {
        showHeader(Modifier.fillParentMaxWidth())
    }

    val loadingFooterContent: @Composable LazyItemScope.() -> Unit = {
        showDivider()
    }

    val emptyContent: @Composable () -> Unit = {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Placeholder visibility is hard-coded to true, so the badge is always masked and
            // never shown as real content.
            Badge(
                Modifier.placeholder(
                    visible = true,
                    highlight = PlaceholderHighlight.fade(),
                ),
                -23234,
                12.dp,
            )
            Spacer(Modifier.width(16.dp))
            // The text is covered by the placeholder; it still gives the skeleton block its
            // height, while fillMaxWidth stretches it across the rest of the row.
            Text(
                text = "Empty",
                modifier = Modifier
                    .fillMaxWidth()
                    .placeholder(
                        visible = true,
                        highlight = PlaceholderHighlight.fade(),
                    ),
            )
        }
    }
}
