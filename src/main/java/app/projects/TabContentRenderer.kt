/*
 * Renders the content slot of the tab at an index; an out-of-range index throws.
 */
package app.projects

import androidx.compose.runtime.Composable
import app.tabs.TabViewPage

internal class TabContentRenderer(
    private val list: List<TabViewPage>
) {
    @Composable
    fun renderTab(tabIndex: Int) {
        list[tabIndex].content()
    }
}
