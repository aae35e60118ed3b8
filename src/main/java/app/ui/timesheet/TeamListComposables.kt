/*
 * Wraps team list rows and the empty view as lambdas that a list screen can pass in.
 */
package app.ui.timesheet

import androidx.compose.runtime.Composable
import com.quadedor.apps.timesheet.data.dtos.TeamListItemDto
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings

internal object TeamListComposables {

    /**
     * The UserSettings argument is ignored, so each row depends only on its TeamListItemDto.
     */
    val itemContent: @Composable (TeamListItemDto, UserSettings) -> Unit = { item, _ ->
        TeamListItem(item)
    }

    val emptyContent: @Composable () -> Unit = {
        TeamListPlaceholder()
    }

}
