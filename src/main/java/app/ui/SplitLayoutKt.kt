package app.ui

import a3.b_2
import a3.c_2
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Shows [lt] above [rb] in one column when the size class matches [c_2.c];
 * otherwise places them side by side, each taking half of the row.
 */
@Composable
fun SplitLayout(
    sizeClass: b_2 = a0.b_2.b().a(),
    lt: @Composable () -> Unit,
    rb: @Composable () -> Unit
) {
    // Any size class other than c_2.c, including ones added later, falls through to the
    // side-by-side branch.
    if (sizeClass.b() == c_2.c) {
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
