/*
 * Draws the add-task button's content as a row. It shows a fixed 24 dp add icon, described by the
 * new-task string for accessibility, then the same string as a text label. The label appears only
 * while the given list scrolls up, so otherwise the button shrinks to the icon.
 */
package app.projects

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Icon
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
import app.util.isScrollingUp

internal class TabHeaderContent(
    private val listState: LazyListState
) {
    @Composable
    fun renderHeader() {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(AppIcons.ic_add),
                contentDescription = stringResource(ResourceIds.new_task),
                modifier = Modifier.size(24.dp)
            )
            // The text label is only shown while the list scrolls up.
            if (listState.isScrollingUp()) {
                // The start padding separates the label from the icon and exists only while the
                // label is shown.
                Text(
                    text = stringResource(ResourceIds.new_task),
                    modifier = Modifier.padding(start = 8.dp)
                )
            }
        }
    }
}
