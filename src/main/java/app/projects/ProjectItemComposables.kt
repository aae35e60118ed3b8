/*
 * Wraps ProjectListItem and ProjectListPlaceholder in composable lambdas. projectItem passes a
 * ProjectListItemDto and UserSettings through along with their changed bits, and
 * projectItemPreview calls the placeholder with no arguments.
 */
package app.projects

import androidx.compose.runtime.Composer
import com.quadedor.apps.timesheet.data.dtos.ProjectListItemDto
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import composable.ComposableLambdas

object ProjectItemComposables {
    val projectItem =
        ComposableLambdas.composableLambdaInstance(1499398548, false) { item: ProjectListItemDto,
                                   settings: UserSettings,
                                   composer: Composer,
                                   changed: Int ->
            // Mark each argument as changed or unchanged unless the caller already did
            var dirty = changed
            // Bits 1-3 (item) and bits 4-6 (settings) are filled in from T only when the caller
            // left them zero: 4 or 32 if T is true, 2 or 16 if false.
            if ((changed and 0b1110) == 0) {
                dirty = (if (composer.T(item)) 4 else 2) or changed
            }
            if ((changed and 0b1110000) == 0) {
                dirty = dirty or if (composer.T(settings)) 32 else 16
            }
            // Skipping needs both arguments unchanged plus bit 7. Changed = 128 with both T false
            // gives 146, which matches 0b10010010, while T(item) true gives 148 and runs the body.
            if ((dirty and 0b1011011011) != 0b10010010 || !composer.i()) {
                // Masking with 0b1111110 forwards only the item and settings bits and drops bits 0
                // and 7, so 148 becomes 20.
                ProjectListItem(item, settings, composer, dirty and 0b1111110)
            } else {
                composer.K()
            }
        }

    val projectItemPreview =
        ComposableLambdas.composableLambdaInstance(-206282268, false) { composer: Composer, changed: Int ->
            if ((changed and 0b1011) != 0b0010 || !composer.i()) {
                // Runs whenever bits 0, 1 and 3 differ from the bit-1-only pattern or i() is
                // false.
                ProjectListPlaceholder(composer, 0)
            } else {
                composer.K()
            }
        }
}
