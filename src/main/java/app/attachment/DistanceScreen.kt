/*
 * Shows a decimal number field whose trailing button computes the distance between the texts of
 * two other form fields and writes it into the field's state. The button starts a coroutine that
 * calls calculateDistance on the IO dispatcher, passing general as the unit. A remembered loading
 * flag disables the button until that call finishes or fails.
 */
package app.attachment

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.buttons.IconLabelButton
import app.di.component.AppIcons
import form.FormField2
import form.NumberField
import location.calculateDistance
import logging.Logger
import app.theme.fieldColor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Number field whose trailing button fills the field with the distance between the texts of
 * origin and destination.
 */
@Composable
fun DistanceContent(
    modifier: Modifier = Modifier,
    state: NumberField,
    origin: FormField2,
    destination: FormField2,
    enabled: Boolean = true,
    label: String = "",
    required: Boolean = false,
    hint: String? = "",
    singleLine: Boolean = true,
    maxLines: Int = 1,
    maxLength: Int? = null,
    errorText: String? = null,
    keyboardActions: KeyboardActions = KeyboardActions(),
    color: Color = MaterialTheme.colorScheme.fieldColor(),
    cornerRadius: Dp = 0.dp,
    general: String? = "km",
) {
    // Read here during composition because composition locals cannot be read from inside the
    // coroutine below.
    val context = LocalContext.current
    // The scope belongs to this composition, so leaving the screen cancels any calculation still
    // running.
    val scope = rememberCoroutineScope()
    var isLoading by remember { mutableStateOf(false) }
    // Sets the loading flag before launching so the button is disabled on the next recomposition
    // while the request runs.
    fun onCalculate() {
        isLoading = true
        scope.launch {
            withContext(Dispatchers.IO) {
                try {
                    // Origin and destination texts are read when the calculation runs, so edits
                    // made before the click are included.
                    val result = calculateDistance(
                        context = context,
                        startAddress = origin.text,
                        destinationAddress = destination.text,
                        unit = general,
                    )
                    state.updateValue(result)
                } catch (e: Exception) {
                    // Any exception is logged and swallowed, so the field keeps its previous value
                    // and shows no error.
                    Logger.d(e, "Distance calculation Error")
                } finally {
                    // Runs on both success and failure, so the button is always re-enabled once
                    // the call ends.
                    isLoading = false
                }
            }
        }
    }

    formTextField(
        modifier = modifier,
        state = state,
        enabled = enabled,
        label = label,
        hint = hint.orEmpty(),
        singleLine = singleLine,
        maxLines = maxLines,
        textStyle = LocalTextStyle.current.copy(textAlign = TextAlign.End),
        trailingContent = {
            // Optional text shown before the calculate button
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Both null and empty error text show nothing; only the spacer and button remain.
                if (!errorText.isNullOrEmpty()) {
                    Text(errorText)
                }
                Spacer(Modifier.width(8.dp))
                // Disabled while isLoading is true, which blocks a second calculation while one is
                // still running.
                IconLabelButton(
                    icon = AppIcons.Calculator,
                    text = "Calculate Distance",
                    enabled = !isLoading,
                    onClick = ::onCalculate,
                )
            }
        },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        keyboardActions = keyboardActions,
        color = color,
        alignment = Alignment.CenterVertically,
        spacing = cornerRadius,
    )
}
