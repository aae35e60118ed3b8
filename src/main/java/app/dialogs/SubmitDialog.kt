/*
 * Drives a submit confirmation from a saveable Boolean flag. While the flag is true, SubmitDialog
 * shows a confirm dialog, or the loading dialog while the view model reports loading. Confirming
 * calls observeInvokeStatus on the view model. Cancelling clears the flag and then calls
 * onDismiss.
 */
package app.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.hilt.navigation.compose.hiltViewModel
import app.actionbar.ConfirmDialog
import app.di.component.ResourceIds
import app.ui.associate.AssociateViewModel
import app.ui.collectStateFlowAsState
import com.quadedor.apps.timesheet.base.UiEvent
import kotlin.Unit

@Composable
fun SubmitDialog(
    state: MutableState<Boolean>,
    onDismiss: () -> Unit,
    onSuccess: () -> Unit,
    onEvent: (UiEvent) -> Unit
) {
    val viewModel = hiltViewModel<AssociateViewModel>()

    // Every event from the view model closes the dialog and is passed on
    LaunchedEffect(true) {
        // Keyed on a constant, so collection starts once when the dialog first enters composition,
        // is not restarted on recomposition, and keeps running while the flag is false.
        viewModel.eventFlow.collect(UiEventCollector(state, onEvent))
    }

    if (state.value) {
        // The loading state is only observed while the flag is true; while the dialog is hidden
        // nothing collects it here.
        val isLoadingState by collectStateFlowAsState(viewModel.loadingState)
        if (isLoadingState) {
            LoadingDialog()
        } else {
            ConfirmDialog(
                header = ResourceIds.submitDialogTitle,
                message = ResourceIds.submitDialogMessage,
                confirmButton = ResourceIds.submitButton,
                dismissButton = ResourceIds.cancelButton,
                onDismiss = { state.dismissDialog(onDismiss) },
                onConfirm = { viewModel.observeInvokeStatus() },
            )
        }
    }
}

/**
 * rememberSaveable keeps the open flag across configuration changes; a new dialog starts closed.
 */
@Composable
fun rememberSubmitDialogState(): MutableState<Boolean> =
    rememberSaveable { mutableStateOf(false) }

private fun MutableState<Boolean>.dismissDialog(onDismiss: () -> Unit) {
    // The flag is cleared before the callback, so onDismiss already sees the dialog hidden.
    value = false
    onDismiss()
}
