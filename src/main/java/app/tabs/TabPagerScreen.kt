/*
 * Draws a Material 3 tab row above a full-size horizontal pager, with both driven by one
 * PagerState. The row highlights and underlines the tab at the pager's current page. Clicking a
 * tab only passes its index to onPageSelected, so the caller must scroll the pager for the page to
 * change. Each page's body comes from the content lambda, which is called with the page index.
 */
package app.tabs

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.compose.material.AppBarDefaults
import androidx.compose.material3.Text as AppText

/**
 * Tab row above a horizontal pager. Clicking a tab reports its index through [onPageSelected].
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TabPager(
    pagerState: PagerState? = null,
    tabPages: List<TabViewPage> = listOf(),
    onTabSelected: (Int) -> Unit = {},
    state: PagerState = pagerState!!,
    tabs: List<TabViewPage> = tabPages,
    onPageSelected: (Int) -> Unit = onTabSelected,
    content: @Composable (page: Int) -> Unit
) {
    // A call must supply either state or pagerState, because otherwise the pagerState!! default
    // throws before anything is drawn.
    Column {
        // The shadow together with zIndex 2 draws the row above the pager that follows it.
        TabRow(selectedTabIndex = state.currentPage,
            modifier = Modifier
                .shadow(AppBarDefaults.TopAppBarElevation)
                .zIndex(2f),
            containerColor = MaterialTheme.colorScheme.surface,
            indicator = { tabPositions ->
                TabRowDefaults.SecondaryIndicator(
                    Modifier.tabIndicatorOffset(tabPositions[state.currentPage])
                )
            }) {
            // Tabs are numbered by their list position, so currentPage must stay below tabs.size
            // for the indicator's tabPositions lookup.
            tabs.forEachIndexed { index, tabItem ->
                Tab(
                    selected = state.currentPage == index,
                    onClick = { onPageSelected(index) },
                    text = {
                        AppText(
                            text = stringResource(tabItem.titleRes),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            fontSize = 11.sp
                        )
                    }
                )
            }
        }
        HorizontalPager(
            state = state,
            modifier = Modifier.fillMaxSize(),
            verticalAlignment = Alignment.Top
        ) { page ->
            content(page)
        }
    }
}
