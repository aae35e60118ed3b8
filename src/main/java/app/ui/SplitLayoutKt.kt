package app.ui

import androidx.compose.ui.platform.LocalConfiguration
import androidx.window.core.layout.WindowSizeClass
import androidx.window.core.layout.WindowWidthSizeClass
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Shows [lt] above [rb] in one column when the size class matches [WindowWidthSizeClass.COMPACT];
 * otherwise places them side by side, each taking half of the row.
 */
@Composable
fun SplitLayout(
    sizeClass: WindowSizeClass = LocalConfiguration.current.run { WindowSizeClass.compute(screenWidthDp.toFloat(), screenHeightDp.toFloat()) },
    lt: @Composable () -> Unit,
    rb: @Composable () -> Unit
) {
    // Any size class other than COMPACT, including ones added later, falls through to the
    // side-by-side branch.
    if (sizeClass.windowWidthSizeClass == WindowWidthSizeClass.COMPACT) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // lt is emitted first, so it always sits above rb in the stacked layout.
            lt()
            rb()
        }
    } else {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Both panes carry weight 1f, so they split the width evenly: a 600dp row gives each
            // pane 300dp.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                lt()
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                rb()
            }
        }
    }
}
