/*
 * Draws a padded horizontal row: a fixed 24dp search icon, and beside it a search label whose
 * presence follows the scroll direction of the list held in [listState]. The row reads that state
 * on each composition and keeps no state of its own.
 */
package app.projectform

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.quadedor.apps.timesheet.R
import app.util.isScrollingUp

/**
 * Search row: the icon is always shown, the label only while [isScrollingUp] holds for the list.
 */
class FormContent(private val listState: LazyListState) {

    @Composable
    fun content() {
        // Centring vertically keeps the icon and the optional label on one line, whichever height
        // each has.
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_search),
                contentDescription = stringResource(R.string.search),
                modifier = Modifier
                    .size(24.dp)
            )
            // Checked on every recomposition, so the label appears or goes away as the scroll
            // direction changes.
            if (listState.isScrollingUp()) {
                Text(
                    text = stringResource(R.string.search),
                    modifier = Modifier.padding(start = 8.dp),
                )
            }
        }
    }
}
