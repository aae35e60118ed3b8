/*
 * Binds each rate list item to the user's settings for its row, and supplies a default composable
 * that shows the empty placeholder.
 */
package app.ratelist

import androidx.compose.runtime.Composable
import com.quadedor.apps.timesheet.data.dtos.RateListItemDto
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings

internal object RateListComposables {
    val rateListItemContent: @Composable (
        item: RateListItemDto,
        settings: UserSettings,
    ) -> Unit = { item, settings ->
        RateListItem(
            item = item,
            userSettings = settings,
        )
    }

    val defaultContent: @Composable () -> Unit = {
        EmptyPlaceholder()
    }
}
