package app.ui.form

import androidx.compose.runtime.Composable
import com.quadedor.apps.timesheet.data.dtos.AutomationListItemDto
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings

/**
 * Composable lambdas used by the automation list.
 */
object AutomationListPreviews {
    // The user settings argument is not needed to render an item.
    val automationItemContent: @Composable (AutomationListItemDto, UserSettings) -> Unit =
        { item, _ ->
            AutomationListItem(item)
        }

    /**
     * This renders only the empty state, never an automation item.
     */
    val automationListPreview: @Composable () -> Unit = {
        app.ui.EmptyState()
    }
}
