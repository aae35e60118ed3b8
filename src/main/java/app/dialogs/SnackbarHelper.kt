package app.dialogs

import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.SwipeToDismiss
import androidx.compose.material.rememberDismissState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A help function for showing a swipe-dismissible snackbar.
 *
 * Swiping the snackbar away in either direction dismisses it and then invokes [onDismiss].
 *
 * @param data the snackbar data
 * @param onDismiss callback on responses to swipe-dismissing
 * @param snack snackbar content
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun showSwipeDismissSnackbar(
    data: SnackbarData,
    onDismiss: (() -> Unit)? = null,
    snack: @Composable (SnackbarData) -> Unit = { Snackbar(snackbarData = it) }
) {
    // This is called before the state changes. Returning true accepts every change, including the
    // reset back to Default.
    fun onSwipeDismiss(it: DismissValue): Boolean {
        return if (it != DismissValue.Default) {
            // Either swipe direction dismisses the data first, and only then runs the callback.
            data.dismiss()
            onDismiss?.invoke()
            true
        } else true
    }

    val dismissState = rememberDismissState(
        confirmStateChange = ::onSwipeDismiss
    )

    // The background is empty, so nothing shows behind the snackbar while it is dragged.
    SwipeToDismiss(
        state = dismissState,
        directions = setOf(
            DismissDirection.StartToEnd,
            DismissDirection.EndToStart
        ),
        background = {}
    ) {
        snack(data)
    }
}

/**
 * A help function for rendering a snackbar host whose snackbars can be swipe-dismissed.
 * The snackbar to be displayed is determined by what is queued by the state.
 *
 * The [onDismiss] callback is invoked when the current snackbar is swipe-dismissed.
 *
 * @param hostState the snackbar host state for queuing snackbars
 * @param onDismiss callback when the current snackbar is swipe-dismissed; by default dismisses the current snackbar of [hostState].
 */
@ExperimentalMaterialApi
@Composable
fun showSnackbarHost(
    hostState: SnackbarHostState,
    modifier: Modifier = Modifier,
    onDismiss: (() -> Unit)? = { hostState.currentSnackbarData?.dismiss() },
    snack: (@Composable (SnackbarData) -> Unit) = { data ->
        showSwipeDismissSnackbar(
            data = data,
            onDismiss = onDismiss
        )
    }
) {

    // Every snackbar queued on hostState goes through snack. The onDismiss argument only matters
    // through the default snack, so a custom snack ignores it.
    SnackbarHost(
        hostState = hostState,
        modifier = modifier,
        snackbar = snack
    )
}
