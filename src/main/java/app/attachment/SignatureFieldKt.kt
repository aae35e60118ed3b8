/*
 * Shows a form field whose value is a captured signature, stored as SVG text in a shared
 * text-field state. While the text is empty, the field shows the hint and a Sign button. The
 * button starts a capture activity through an activity-result launcher, and the result callback
 * writes the returned SVG into the state. Once text is present, the field renders it as an image
 * and offers a Delete button that empties the state. Every branch reads state.text, so filling or
 * clearing it decides which button and which content appear.
 */
package app.attachment

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import com.quadedor.apps.timesheet.base.UiEvent
import app.buttons.IconLabelButton
import image.SizedImage
import com.quadedor.apps.timesheet.R
import form.TextFieldState as SignatureFieldState
import app.theme.iconTint
import app.theme.secondaryText
import app.core.BitmapConverter
import app.core.IntentHelper

/**
 * Composable for one signature entry; the state is owned by the caller and both the launcher
 * callback and the Delete button write to it.
 */
@Composable
fun SignatureField(
    modifier: Modifier = Modifier,
    state: SignatureFieldState,
    enabled: Boolean = false,
    label: String = "",
    color: Color = MaterialTheme.colors.secondaryText,
    hint: String = "-",
    height: Dp = 0.dp,
    onEvent: (UiEvent) -> Unit = {}
) {
    // Captured during composition so the Sign click handler can build the intent later without
    // reading composition locals.
    val context = LocalContext.current

    // Launches the signature capture screen and stores the returned signature
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A missing intent, extras bundle or "extra_signature" entry all fall back to an empty
            // string, which leaves the field in its unsigned layout.
            val svg = result.data?.extras?.getString("extra_signature") ?: ""
            // Reached only on RESULT_OK, so a cancelled capture keeps whatever signature was
            // stored before.
            state.updateValue(svg)
        }
    }

    // Arguments are positional: the first lambda draws the signature icon, the second the Sign or
    // Delete action, and the trailing lambda the main content.
    formFieldLayout(
        modifier,
        state,
        label,
        enabled,
        {
            Column(
                modifier = Modifier.padding(horizontal = 0.dp, vertical = 18.dp)
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_signature),
                    contentDescription = state.label,
                    modifier = Modifier.size(20.dp),
                    tint = MaterialTheme.colors.iconTint
                )
            }
        },
        {
            Column(
                modifier = Modifier.padding(start = 5.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Uses the same emptiness test as the content area, so the action button and the
                // displayed content always match.
                if (state.text.isEmpty()) {
                    IconLabelButton(R.drawable.ic_sign, "Sign") {
                        val intent = IntentHelper.signatureIntent(context)
                        launcher.launch(intent)
                    }
                } else {
                    IconLabelButton(R.drawable.ic_delete, "Delete") {
                        // Clears to an empty string rather than null, matching the isEmpty checks
                        // and the empty fallback used when a result lacks a signature.
                        state.updateValue("")
                    }
                }
            }
        },
        color,
        Alignment.CenterVertically,
        height
    ) {
        // Main content area
        if (state.text.isEmpty()) {
            Text(
                text = hint,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp)
            )
        } else {
            // The stored SVG is adapted to the current light/dark theme before rendering
            SizedImage(
                model = ImageRequest.Builder(
                    LocalContext.current
                ).data(BitmapConverter.convertSignature(state.text, !MaterialTheme.colors.isLight))
                    .error(R.drawable.ic_image)
                    .decoderFactory(SvgDecoder.Factory())
                    .build(),
                size = 65,
                contentDescription = stringResource(R.string.signature)
            )
        }
    }
}
