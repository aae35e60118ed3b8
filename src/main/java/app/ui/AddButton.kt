/*
 * Shows a floating add button whose icon is always present and whose text label is added only
 * while the list reports scrolling up. The button widens and narrows as the label comes and goes.
 */
package app.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.util.isScrollingUp
import com.quadedor.apps.timesheet.R

/** The add button of a task tab's list (pauses, expenses, notes); its label shows while [listState] scrolls up. */
@Composable
fun AddButton(listState: LazyListState, onClick: () -> Unit) {
    FloatingActionButton(onClick = onClick) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon's content description reuses the add label, so the action stays described
            // even when the visible label is hidden.
            Icon(ImageVector.vectorResource(R.drawable.ic_add), stringResource(R.string.action_add), Modifier.size(24.dp))
            // When isScrollingUp is false the label is left out, leaving only the 24dp icon inside
            // the padding.
            if (listState.isScrollingUp()) {
                // The 8dp start padding keeps the label off the icon.
                Text(stringResource(R.string.action_add), Modifier.padding(start = 8.dp))
            }
        }
    }
}
