/*
 * Holds shared lambdas for a snackbar host; the item lambda renders each SnackbarData as a
 * standard Snackbar.
 */
package app.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composable
import kotlin.Unit

object SwipeDismissSingletons {

    val swipeItemLambda: @Composable (SnackbarData) -> Unit = {
        Snackbar(it)
    }

    /**
     * An empty body, so nothing is drawn behind a swiped item.
     */
    val swipeBackgroundLambda: @Composable RowScope.() -> Unit = {
    }

}
