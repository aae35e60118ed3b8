package tags

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import app.model2.Tag2
import app.profileform.TagChip
import com.quadedor.apps.timesheet.data.entities.Tag

/**
 * A list item's tags as chips that wrap onto further lines; each chip is the tag screens' [TagChip].
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TagChips(tags: List<Tag>) {
    FlowRow {
        tags.forEach { tag -> TagChip(Tag2(tag, null, null, null, null)) }
    }
}
