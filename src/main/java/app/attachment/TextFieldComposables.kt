/*
 * Form text inputs built on the Material TextField. formTextField turns an optional icon resource
 * into leading content and hands everything else to formTextFieldCore. The core keeps a local
 * TextFieldValue seeded from the FormField2 text and places a transparent TextField inside
 * formFieldLayout along with the leading and trailing slots. Each edit is written to the
 * FormField2 first, then to the local value, and then to the caller's callback.
 */
package app.attachment

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import form.FormField2
import app.theme.formCursorColor
import app.theme.formFieldColor
import app.theme.formIconColor

/**
 * Its defaults differ from the core's: keyboard options default to sentence capitalization,
 * autocorrect and a text keyboard, and keyboard actions default to an empty KeyboardActions()
 * rather than KeyboardActions.Default.
 */
@Composable
fun formTextField(
    modifier: Modifier = Modifier,
    state: FormField2,
    enabled: Boolean = true,
    label: String = "",
    readOnly: Boolean = false,
    hint: String = "",
    singleLine: Boolean = true,
    maxLines: Int = 1,
    iconRes: Int? = null,
    textStyle: TextStyle = LocalTextStyle.current,
    trailingContent: @Composable () -> Unit = {},
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default.copy(
        capitalization = KeyboardCapitalization.Sentences,
        autoCorrectEnabled = true,
        keyboardType = KeyboardType.Text,
    ),
    keyboardActions: KeyboardActions = KeyboardActions(),
    color: Color = MaterialTheme.colors.formFieldColor,
    alignment: Alignment.Vertical = Alignment.CenterVertically,
    spacing: Dp = 0.dp,
    onValueChange: (String) -> Unit = {},
) {
    // Every parameter passes through unchanged except iconRes, which becomes the leading content
    // lambda.
    formTextFieldCore(
        modifier = modifier,
        state = state,
        enabled = enabled,
        label = label,
        readOnly = readOnly,
        hint = hint,
        singleLine = singleLine,
        maxLines = maxLines,
        leadingContent = {
            // The leading slot only shows something when an icon resource is given.
            if (iconRes != null) {
                // The padding is 0 dp horizontally and 18 dp vertically, so with the 20 dp icon
                // the row is 18 + 20 + 18 = 56 dp tall.
                Row(modifier = Modifier.padding(0.dp, 18.dp)) {
                    // The content description comes from state.label, not from the label
                    // parameter. The tint is always the theme's formIconColor, whatever color is
                    // passed.
                    Icon(
                        imageVector = ImageVector.vectorResource(id = iconRes),
                        contentDescription = state.label,
                        modifier = Modifier.size(20.dp),
                        tint = MaterialTheme.colors.formIconColor,
                    )
                }
            }
        },
        textStyle = textStyle,
        trailingContent = trailingContent,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        color = color,
        alignment = alignment,
        spacing = spacing,
        onValueChange = onValueChange,
    )
}

/**
 * The callback gets only the new text string, while selection and composition stay in the local
 * TextFieldValue. The modifier, hint and enabled flag apply only to the inner TextField.
 */
@Composable
fun formTextFieldCore(
    modifier: Modifier = Modifier,
    state: FormField2,
    enabled: Boolean = true,
    label: String = "",
    readOnly: Boolean = false,
    hint: String = "",
    singleLine: Boolean = true,
    maxLines: Int = 1,
    leadingContent: @Composable () -> Unit = {},
    textStyle: TextStyle = LocalTextStyle.current,
    trailingContent: @Composable () -> Unit = {},
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    color: Color = MaterialTheme.colors.formFieldColor,
    alignment: Alignment.Vertical = Alignment.CenterVertically,
    spacing: Dp = 0.dp,
    onValueChange: (String) -> Unit = {},
) {
    // Rebuilt whenever the state object changes; the cursor starts at the end of the text.
    val textState by remember(state) {
        // The derived state holds a MutableState object, so later reads and writes go through
        // textState.value. Only a recompute of this block, or a new state key, swaps in a fresh
        // holder.
        derivedStateOf {
            // For text "abc" the selection is TextRange(3), a collapsed cursor after the last
            // character; for empty text it is TextRange(0).
            mutableStateOf(
                TextFieldValue(state.text, selection = TextRange(state.text.length)),
            )
        }
    }

    // The caller's modifier goes to the TextField, not to the field layout. Hint and enabled also
    // reach only the TextField.
    formFieldLayout(
        field = state,
        label = label,
        leading = leadingContent,
        trailing = trailingContent,
        color = color,
        alignment = alignment,
        spacing = spacing,
    ) {
        // The edit handler writes state.text before updating the local value and before calling
        // onValueChange, so the callback already sees the FormField2 holding the new text. The
        // transparent background and indicator colors leave the field's look to formFieldLayout
        // and its color, with only the cursor colored from the theme.
        TextField(
            value = textState.value,
            onValueChange = {
                state.text = it.text
                textState.value = it
                onValueChange(it.text)
            },
            modifier = modifier.fillMaxWidth(),
            enabled = enabled,
            textStyle = textStyle,
            placeholder = { Text(hint) },
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = singleLine,
            maxLines = maxLines,
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = Color.Transparent,
                cursorColor = MaterialTheme.colors.formCursorColor,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
            ),
        )
    }
}
