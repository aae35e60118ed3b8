package app.projectform

import androidx.compose.runtime.Composable
import com.quadedor.apps.timesheet.data.dtos.TaskListItemDto
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings

// Renders a single task row using the user's duration display settings.
internal val taskListItemContent: @Composable (TaskListItemDto, UserSettings) -> Unit =
    { item, settings ->
        TaskListItem(item, settings.appearanceDurationRel, settings.exportFormatDuration)
    }

/**
 * Wraps TaskListEmptyContent so it can be passed wherever a composable lambda value is expected.
 */
internal val taskListEmptyContent: @Composable () -> Unit = {
    TaskListEmptyContent()
}

// Sample data for the summary card.
internal val taskSummaryPreviewContent: @Composable () -> Unit = {
    TaskSummaryCard(
        true,
        title = "All time",
        subtitle = "None",
        duration = "351h 43m",
        amount = "$ 5034.88",
        onClick = {},
    )
}
