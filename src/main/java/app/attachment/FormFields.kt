/*
 * Renders a numeric form field by handing the NumberField state to formTextField with an
 * end-aligned copy of the current text style and a decimal keyboard. When supportingText has
 * content, it is shown as a padded trailing row.
 */
package app.attachment

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import form.NumberField
import app.theme.fieldTextColor

/**
 * The colors parameter is forwarded as keyboardActions and minHeight as spacing.
 */
@Composable
fun NumberFormField(
    modifier: Modifier = Modifier,
    state: NumberField,
    enabled: Boolean = true,
    label: String = "",
    readOnly: Boolean = false,
    placeholder: String = "",
    singleLine: Boolean = true,
    maxLines: Int = 1,
    maxLength: Int? = null,
    supportingText: String? = null,
    colors: KeyboardActions = KeyboardActions(),
    textColor: Color = androidx.compose.material.MaterialTheme.colors.fieldTextColor,
    minHeight: Dp = 0.dp,
) {
    // Copying the ambient style changes only alignment, so numbers sit at the end edge, for
    // example the right edge in left-to-right layouts.
    val textStyle =
        LocalTextStyle.current.copy(
            textAlign = TextAlign.End
        )

    // The first eight arguments are positional, so their order must match formTextField's
    // parameters.
    formTextField(
        modifier,
        state,
        enabled,
        label,
        readOnly,
        placeholder,
        singleLine,
        maxLines,
        textStyle = textStyle,
        trailingContent = {
            // The supporting row is only drawn when there is text to show
            if (!supportingText.isNullOrEmpty()) {
                // When the check fails, the lambda emits nothing and no padding space is taken.
                Row(
                    modifier = Modifier.padding(
                        start = 0.dp,
                        top = 18.dp,
                        end = 22.dp,
                        bottom = 18.dp
                    )
                ) {
                    // The isNullOrEmpty contract smart-casts supportingText to a non-null String
                    // here.
                    Text(supportingText)
                }
            }
        },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        keyboardActions = colors,
        color = textColor,
        spacing = minHeight,
    )
}
