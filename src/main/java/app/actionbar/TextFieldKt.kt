package app.actionbar

import F.l0_2
import N.v_2
import N.w_2
import N.y_2
import T0.P_2
import U.F_2
import U.i1_2
import U.w1_2
import U.y0_2
import U.z1_2
import Va.K_2
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.RecomposeScopeImplKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusRequesterModifierKt
import f1.i_2
import k0.c_2

fun TextField(
    text: String?,
    onValueChange: (String) -> Unit,
    onClear: () -> Unit,
    onSubmit: (String) -> Unit,
    composer: Composer,
    changed: Int,
    changedDefault: Int
) {
    // Each parameter owns a 3-bit slot in changed, starting at bit 1. Within a slot, 2 means the
    // same as last time, 4 means different, 6 means static, and 0 means the caller did not know.
    var dirty = changed
    val startedComposer = composer.startRestartGroup(1967717826)
    // Bit 0 of changedDefault marks text as defaulted, so it is treated as static.
    if ((changedDefault and 1) != 0) {
        dirty = changed or 6
    } else if ((changed and 0xe) == 0) {
        dirty = (if (startedComposer.changed(text)) 4 else 2) or changed
    }

    val valueChangeDefault = changedDefault and 2
    var valueChange = onValueChange
    // A defaulted callback counts as unchanged in its slot, because its replacement is a fixed
    // function reference.
    if (valueChangeDefault != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or (if (startedComposer.changedInstance(onValueChange)) 32 else 16)
    }

    val clearDefault = changedDefault and 4
    var clear = onClear
    if (clearDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or (if (startedComposer.changedInstance(onClear)) 256 else 128)
    }

    val submitDefault = changedDefault and 8
    var submit = onSubmit
    if (submitDefault != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (startedComposer.changedInstance(onSubmit)) 2048 else 1024)
    }

    // 0x16db keeps bit 0 plus two bits of each of the four slots. 1170 is 2 + 16 + 128 + 1024,
    // which means every parameter is "same" and the force bit is clear. Only then can the whole
    // body be skipped.
    if ((dirty and 0x16db) == 1170 && startedComposer.skipping) {
        startedComposer.skipToGroupEnd()
    } else {
        // Defaults are filled in only on a real composition. A skip keeps whatever was used
        // before.
        if (valueChangeDefault != 0) {
            valueChange = ::ignoreText
        }
        if (clearDefault != 0) {
            clear = ::ignoreAction
        }
        if (submitDefault != 0) {
            submit = ::ignoreSubmit
        }

        // The requester is remembered so the effect and the field modifier share one instance
        // across recompositions.
        startedComposer.startReplaceGroup(1271109758)
        var rememberedRequester: Any? = startedComposer.rememberedValue()
        if (rememberedRequester === Composer.Companion.empty) {
            rememberedRequester = FocusRequester()
            startedComposer.updateRememberedValue(rememberedRequester)
        }
        val focusRequester = rememberedRequester as FocusRequester
        startedComposer.endReplaceGroup()

        startedComposer.startReplaceGroup(1271111566)
        var rememberedEffect: Any? = startedComposer.rememberedValue()
        if (rememberedEffect === Composer.Companion.empty) {
            // Focuses the field once it enters the composition
            val requestFocus: suspend K_2.() -> Unit = {
                focusRequester.f()
            }
            rememberedEffect = requestFocus
            startedComposer.updateRememberedValue(rememberedEffect)
        }
        val focusEffect = rememberedEffect as Function2<Any?, Any?, Any?>
        startedComposer.endReplaceGroup()
        // Keyed on Unit, so focus is requested once each time this enters the composition, not on
        // every recomposition.
        EffectsKt.LaunchedEffect(Unit, focusEffect, startedComposer, 70)

        val surfaceModifier = SizeKt.i(SizeKt.h(l0_2.a(Modifier.Companion), 0.0f, 1, null), i_2.k(56f))
        val elevation = i_2.k(0f)
        val surfaceColor = y0_2.a.a(startedComposer, y0_2.b).j()
        val submitAction = submit
        val valueChangeAction = valueChange
        val clearAction = clear
        i1_2.a(
            surfaceModifier,
            null,
            surfaceColor,
            0L,
            null,
            elevation,
            c_2.e(-1401470722, true, { contentComposer: Composer, contentChanged: Int ->
                if ((contentChanged and 0xb) == 2 && contentComposer.skipping) {
                    contentComposer.skipToGroupEnd()
                } else {
                    val fieldModifier = FocusRequesterModifierKt.focusRequester(
                        SizeKt.h(Modifier.Companion, 0.0f, 1, null),
                        focusRequester
                    )
                    // A null text is shown as an empty field.
                    val value = text ?: ""
                    val textStyle = P_2(
                        0L, y0_2.a.c(contentComposer, y0_2.b).g().n(), null, null, null, null, null, 0L, null, null,
                        null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777213, null
                    )
                    val keyboardOptions = y_2(0, null, 0, Z0.r_2.b.g(), null, null, null, 119, null)

                    contentComposer.startReplaceGroup(1994704322)
                    // The search lambda captures text, so it is rebuilt when text or submit
                    // changes. Otherwise it would submit stale text.
                    val searchKeysChanged = contentComposer.changed(submitAction) or contentComposer.changed(text)
                    var rememberedSearch: Any? = contentComposer.rememberedValue()
                    if (searchKeysChanged || rememberedSearch === Composer.Companion.empty) {
                        // The search action submits the current text
                        rememberedSearch = { _: v_2 -> submitAction(text ?: "") }
                        contentComposer.updateRememberedValue(rememberedSearch)
                    }
                    val onSearch = rememberedSearch as (v_2) -> Unit
                    contentComposer.endReplaceGroup()
                    val keyboardActions = w_2(null, null, null, null, onSearch, null, 47, null)

                    val colorCompanion = v0.y0_2.b
                    val colors = w1_2.a.h(
                        0L, 0L, colorCompanion.h(),
                        v0.y0_2.o(colorCompanion.j(), F_2.a.d(contentComposer, F_2.b), 0.0f, 0.0f, 0.0f, 14, null),
                        0L, 0L, 0L, 0L, 0L,
                        0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
                        contentComposer, 384, 0, 48, 2097139
                    )

                    contentComposer.startReplaceGroup(1994653010)
                    // Rebuilt only when the callback changes, so the field gets a stable lambda
                    // between edits.
                    val valueChangeKeyChanged = contentComposer.changed(valueChangeAction)
                    var rememberedValueChange: Any? = contentComposer.rememberedValue()
                    if (valueChangeKeyChanged || rememberedValueChange === Composer.Companion.empty) {
                        rememberedValueChange = { newText: String -> valueChangeAction(newText) }
                        contentComposer.updateRememberedValue(rememberedValueChange)
                    }
                    val onTextChange = rememberedValueChange as (String) -> Unit
                    contentComposer.endReplaceGroup()

                    z1_2.b(
                        value, onTextChange, fieldModifier, false, false, textStyle, null,
                        TextFieldLambdas.placeholder, TextFieldLambdas.leadingIcon,
                        c_2.e(-427340635, true, ClearIconAction(valueChangeAction, clearAction), contentComposer, 54),
                        false, null, keyboardOptions, keyboardActions, true, 0, 0, null,
                        null, colors, contentComposer, 918552576, 24960, 494680
                    )
                }
            }, startedComposer, 54),
            startedComposer,
            1769472,
            26
        )
    }

    val scope = startedComposer.endRestartGroup()
    if (scope != null) {
        // Bit 0 forces the rerun past the skip check. changedDefault is passed through unchanged,
        // so defaults are applied again.
        scope.updateScope { nextComposer: Composer, _: Int ->
            TextField(
                text, valueChange, clear, submit, nextComposer,
                RecomposeScopeImplKt.updateChangedFlags(changed or 1), changedDefault
            )
        }
    }
}

/**
 * No-op used when the caller passes no value-change callback.
 */
private fun ignoreText(it: String) {
}

private fun ignoreAction() {
}

private fun ignoreSubmit(it: String) {
}
