/*
 * Shows a time picker by passing initialTime, the 24-hour flag and both callbacks to
 * TimePickerDialogContent.
 */
package app.dialog

import androidx.compose.runtime.Composable

/**
 * Time selector dialog; delegates to [TimePickerDialogContent].
 */
@Composable
fun TimePickerDialog(
    initial: String? = null,
    is24Hour: Boolean=false,
    onTimeSelected: (String) -> Unit,
    onDismissRequest: () -> Unit = {},
    initialTime: String? = initial,
    onDismiss: () -> Unit = onDismissRequest,
) {
    TimePickerDialogContent(initialTime, is24Hour, onTimeSelected, onDismiss)
}
