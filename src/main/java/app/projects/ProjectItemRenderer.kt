/*
 * Renders one row of the paged project list by index, marks the row whose id matches the
 * selection, and reports its id on click.
 */
package app.projects

import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems

import com.quadedor.apps.timesheet.data.dtos.ProjectListItemDto

@Composable
internal fun ProjectItemRenderer(
    items: LazyPagingItems<ProjectListItemDto>,
    selectedId: String?,
    onValueChanged: (String) -> Unit,
    index: Int,
) {
    // Reading by index also lets Paging load around this position. A null result means that page
    // is not loaded yet.
    val listItem = items[index]
    if (listItem != null) {
        ProjectListItem(
            item = listItem,
            isSelected = selectedId == listItem.id,
            onClick = {
                onValueChanged(listItem.id)
            },
        )
    } else {
        ProjectListPlaceholder()
    }
}
