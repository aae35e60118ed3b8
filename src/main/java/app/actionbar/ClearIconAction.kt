package app.actionbar

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable

/**
 * Holds both callbacks for the search field's clear button.
 */
internal class ClearIconAction(
    val onValueChange: (String) -> Unit,
    val onClear: () -> Unit
) {

    @Composable
    fun Content() {
        IconButton(onClick = { clearText(onValueChange, onClear) }, content = TextFieldLambdas.clearIcon)
    }
}

// Empties the text, then reports the clear
private fun clearText(onValueChange: (String) -> Unit, onClear: () -> Unit) {
    // Listeners called from onClear already see the empty text.
    onValueChange("")
    onClear()
}
