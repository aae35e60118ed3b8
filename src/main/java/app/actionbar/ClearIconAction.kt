package app.actionbar

import U.s0_2
import androidx.compose.runtime.Composer

/**
 * Holds both callbacks so the click lambda can be remembered against this exact pair.
 */
internal class ClearIconAction(
    val onValueChange: (String) -> Unit,
    val onClear: () -> Unit
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // Skips only when the parent reports nothing changed and the composer allows skipping.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        composer.startReplaceGroup(-1106713846)
        // The click lambda is rebuilt if either callback changes, so a click never calls an old
        // callback.
        val keysChanged = composer.changed(onValueChange) or composer.changed(onClear)
        val valueChangeAction = onValueChange
        val clearAction = onClear
        var rememberedClick: Any? = composer.rememberedValue()
        if (keysChanged || rememberedClick === Composer.Companion.empty) {
            rememberedClick = { clearText(valueChangeAction, clearAction) }
            composer.updateRememberedValue(rememberedClick)
        }
        val onClick = rememberedClick as () -> Unit
        composer.endReplaceGroup()
        s0_2.a(onClick, null, false, null, TextFieldLambdas.clearIcon, composer, 24576, 14)
    }
}

// Empties the text, then reports the clear
private fun clearText(onValueChange: (String) -> Unit, onClear: () -> Unit) {
    // Listeners called from onClear already see the empty text.
    onValueChange("")
    onClear()
}
