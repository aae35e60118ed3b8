/*
 * Holds ready-made composable lambdas for loading and empty states. Two of them run in a lazy-list
 * item scope, and the third is a standalone row. In that row, a circle and a text line are each
 * covered by an Accompanist fading placeholder, so only shaded shapes show.
 */
package app.ui.timesheet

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
import app.ui.EmptyItemPlaceholder
import app.ui.ItemPlaceholder
import app.ui.components.ColorCircle
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.material.fade
import com.google.accompanist.placeholder.material.placeholder

internal object PlaceholderComposables {

    /**
     * This lambda runs in LazyItemScope so that fillParentMaxWidth can size the placeholder to the
     * list's width rather than the item's width.
     */
    val itemPlaceholder: @Composable LazyItemScope.() -> Unit = {
        ItemPlaceholder(Modifier.fillParentMaxWidth())
    }

    /**
     * This lambda takes the item scope so it has the same call shape as itemPlaceholder, but it
     * uses nothing from that scope.
     */
    val emptyItemPlaceholder: @Composable LazyItemScope.() -> Unit = {
        EmptyItemPlaceholder()
    }

    // Row with fading placeholders shown while the real content loads.
    val placeholderScreen: @Composable () -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The placeholder is always visible, so the circle appears only as a fading shape and
            // its arguments never show as content.
            ColorCircle(
                Modifier.placeholder(visible = true, highlight = PlaceholderHighlight.fade()),
                -23234,
                12.dp,
            )
            Spacer(Modifier.width(16.dp))
            // The text is never readable. It only gives the placeholder line its height, and
            // fillMaxWidth stretches it across the rest of the row.
            Text(
                text = "Empty",
                modifier = Modifier.fillMaxWidth().placeholder(visible = true, highlight = PlaceholderHighlight.fade()),
            )
        }
    }

}
