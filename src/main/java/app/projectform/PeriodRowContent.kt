/*
 * Draws the inside of the pause button: an icon that is always shown, plus a text label that
 * appears only while the list state reports scrolling up. The add_pause string is used both as the
 * label text and as the icon's content description. The list state is fixed at construction and
 * read on each composition.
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

import app.di.component.AppIcons
import app.di.component.ResourceIds
import app.util.isScrollingUp

/**
 * Holds only the list state; PeriodRow creates a new instance inside its content lambda and
 * invokes it at once.
 */
class PeriodRowContent(
    private val state: LazyListState,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(AppIcons.CalculateOutlined),
                contentDescription = stringResource(ResourceIds.add_pause),
                modifier = Modifier.size(24.dp),
            )
            // When this is false, only the 24 dp icon is drawn and the label is dropped.
            if (state.isScrollingUp()) {
                Text(
                    modifier =
                        Modifier.padding(
                            start = 8.dp,
                        ),
                    text = stringResource(ResourceIds.add_pause),
                )
            }
        }
    }
}
