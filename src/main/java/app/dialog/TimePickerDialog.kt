package app.dialog

import androidx.compose.runtime.Composable

/**
 * Time selector dialog; delegates to [TimePickerDialogContent].
 */
@Composable
fun TimePickerDialog(
    initial: String,
    is24Hour: Boolean=false,
    onTimeSelected: (String) -> Unit,
    onDismissRequest: () -> Unit
) {
    // Arguments are passed through unchanged and in the same order.
    TimePickerDialogContent(initial, is24Hour, onTimeSelected, onDismissRequest)
}
