/*
 * Composable indexed callback that renders pages[index].content(); an index outside the list
 * throws IndexOutOfBoundsException.
 */
package app.projectform

import androidx.compose.runtime.Composable

import app.model2.TaskWrapper
import app.tabs.TabViewPage

class PeriodItemContent(
    private val pages: List<TabViewPage<TaskWrapper>>,
) : @Composable ((index: Int) -> Unit) {
    @Composable
    override fun invoke(index: Int) {
        pages[index].content()
    }
}
