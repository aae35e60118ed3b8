/*
 * Animates the pager to one fixed page; run must execute in a coroutine.
 */
package app.projects

import androidx.compose.foundation.pager.PagerState

internal class PagerScrollAction(
    private val pagerState: PagerState,
    private val page: Int
) {
    suspend fun run() {
        pagerState.animateScrollToPage(page)
    }
}
