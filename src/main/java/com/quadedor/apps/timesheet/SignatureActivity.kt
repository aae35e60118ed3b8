/*
 * Lets the user draw a signature and returns it to the caller as SVG through the base activity's
 * result event. AndroidView creates the SignaturePad and stores its reference in Compose state.
 * The Clear and Save actions read that state, so both do nothing to the pad until the view exists.
 */
package com.quadedor.apps.timesheet

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.github.gcacace.signaturepad.views.SignaturePad
import com.quadedor.apps.timesheet.base.UiEvent
import app.actionbar.ActionItem
import app.actionbar.ActionSet
import app.di.component.AppEventHandler
import app.di.component.AppIcons
import app.di.component.ResourceIds
import app.ui.editModeScreen

class SignatureActivity : SignatureActivityInjectBase() {

    /**
     * A signature pad under an edit bar: Clear empties it, Save answers with the drawing as SVG in
     * "extra_signature". An empty pad, the close icon and back answer RESULT_CANCELED.
     */
    override fun createContent(): @Composable (AppEventHandler, (UiEvent) -> Unit) -> Unit = { _, onEvent ->
        var pad by remember { mutableStateOf<SignaturePad?>(null) }
        editModeScreen(
            title = stringResource(ResourceIds.signature),
            actions = ActionSet(
                ActionItem(R.string.clear, AppIcons.delete, alwaysShowText = true, doAction = { pad?.clear() }),
                ActionItem(ResourceIds.save, AppIcons.save, alwaysShowText = true, doAction = { onEvent(result(pad)) }),
            ),
            onBack = { onEvent(UiEvent.Finish) },
        ) {
            // The factory runs when the view is created, and storing the view here is the only way
            // the toolbar actions reach it.
            AndroidView({ SignaturePad(it, null).also { view -> pad = view } }, Modifier.fillMaxSize().background(Color.White))
        }
    }

    /**
     * A null pad means Save was pressed before the view existed. In that case, as with an empty
     * pad, Finish closes without calling setResult. A pad with strokes yields OnResult(RESULT_OK,
     * intent), which the base activity passes to setResult before finishing.
     */
    private fun result(pad: SignaturePad?): UiEvent =
        if (pad == null || pad.isEmpty) UiEvent.Finish
        else UiEvent.OnResult(RESULT_OK, Intent().putExtra("extra_signature", pad.signatureSvg))

    companion object
}
