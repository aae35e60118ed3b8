/*
 * Holds two composable lambdas as stored values: one draws a TagListItem from a tag and user
 * settings, the other draws EmptyState.
 */
package app.profileform

import androidx.compose.runtime.Composable
import com.quadedor.apps.timesheet.data.dtos.TagListItemDto
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings

object ProjectDetailComposables {
    val tagItemLambda: @Composable (TagListItemDto, UserSettings) -> Unit = { tag, userSettings ->
        TagListItem(
            tag,
            userSettings
        )
    }


    val previewLambda: @Composable () -> Unit = { EmptyState() }
}
