/*
 * Holds ready-made composable lambdas for the pause list. One renders a given item with given
 * settings, one renders a fixed sample item with default settings, and two show the list
 * placeholder.
 */
package app.ui.pause

import androidx.compose.runtime.Composable
import app.db.sql.UuidHelper
import com.quadedor.apps.timesheet.data.dtos.PauseListItemDto
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings

// Shared composable lambdas for the pause list items and placeholders.
object PauseListPreviews {
    val itemPreview: @Composable (PauseListItemDto, UserSettings) -> Unit = { item, pref ->
        PauseListItem(
            item = item,
            userSettings = pref,
        )
    }

    val contentPreview = @Composable { ListItemPlaceholder() }

    /**
     * The sample item gets a newly generated id each time this lambda runs, with only its last
     * three constructor arguments set and the others null.
     */
    val pauseItemPreview: @Composable () -> Unit = {
        PauseListItem(
            item = PauseListItemDto(
                UuidHelper.newId(),
                null,
                null,
                null,
                null,
                null,
                null,
                "2023-10-10T14:00+0100",
                "2023-10-10T14:00+0100",
                "Lore Ipsum dolor"
            ),
            userSettings = UserSettings(),
        )
    }

    val emptyPreview = @Composable { ListItemPlaceholder() }
}
