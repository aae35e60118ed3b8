/*
 * Holds reusable composable lambdas as vals on an object, so every caller refers to the same
 * lambda instances. Two of them run inside a lazy list's item scope; the third draws a standalone
 * row whose color dot and label are both covered by fading placeholders.
 */
package app.profileform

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
import app.ui.components.ColorCircle
import app.ui.showDivider
import app.ui.showHeader
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.material.fade
import com.google.accompanist.placeholder.material.placeholder

/**
 * Shared composable lambdas for form placeholders, loading states, and empty results.
 */
internal object FormLambdas {

    /**
     * Runs in LazyItemScope so fillParentMaxSize can size the header to the enclosing lazy list's
     * viewport instead of its own content.
     */
    val placeholderItemContent: @Composable LazyItemScope.() -> Unit = {
        showHeader(
            modifier = Modifier.fillParentMaxSize()
        )
    }

    /**
     * Item slot for a loading row; it draws only a divider, with no item data.
     */
    val loadingItemContent: @Composable LazyItemScope.() -> Unit = {
        showDivider()
    }

    /**
     * Takes no scope receiver, so it can be used outside a lazy list, for example as a
     * whole-screen empty state.
     */
    val emptyContent: @Composable () -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Placeholder color dot followed by a placeholder label
            ColorCircle(
                Modifier.placeholder(visible = true, highlight = PlaceholderHighlight.fade()),
                -23234,
                12.dp
            )
            // Fixed 16.dp gap keeps the label aligned the same way as the dot.
            Spacer(modifier = Modifier.width(16.dp))
            // The literal text only gives the label a size; the placeholder drawn over it hides
            // the text.
            Text(
                text = "Empty",
                modifier = Modifier.fillMaxWidth()
                    .placeholder(visible = true, highlight = PlaceholderHighlight.fade())
            )
        }
    }
}
