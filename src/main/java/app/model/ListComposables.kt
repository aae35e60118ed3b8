/*
 * Holds three reassignable composable slots for list rendering. By default the item and selection
 * slots draw nothing, and the item content slot draws a divider.
 */
package app.model

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ui.showDivider
import com.quadedor.apps.timesheet.data.dtos.ListItemDto
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings

object ListComposables {
    var itemSlotLambda: @Composable (ListItemDto, UserSettings) -> Unit = { _, _ -> }
    var selectionLambda: @Composable () -> Unit = {}
    var itemContentLambda: @Composable LazyItemScope.() -> Unit = { showDivider() }

}
