/*
 * Draws a search bar below the status bar: a full-width, 56dp, primary-coloured strip holding a
 * single-line Material text field. The caller owns the text: it is passed in, with null shown as
 * empty, and edits go back through onValueChange. The keyboard's search key sends the text to
 * onSubmit, and the trailing clear button calls onValueChange("") and then onClear. The field asks
 * for focus once, when it first appears.
 */
package app.actionbar

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.quadedor.apps.timesheet.R

/**
 * The search bar: a focused single-line field that submits its text on the keyboard's search key.
 */
@Composable
fun TextField(
    text: String?,
    onValueChange: (String) -> Unit = ::ignoreText,
    onClear: () -> Unit = ::ignoreAction,
    onSubmit: (String) -> Unit = ::ignoreSubmit,
) {
    // remember keeps one FocusRequester across recompositions, so the effect below and the field's
    // modifier use the same instance.
    val focusRequester = remember { FocusRequester() }
    // The Unit key makes the effect run once per entry into composition. It runs after the field's
    // focusRequester modifier is attached.
    LaunchedEffect(Unit) { focusRequester.requestFocus() }

    Surface(
        Modifier.statusBarsPadding().fillMaxWidth().height(56.dp),
        color = MaterialTheme.colors.primary,
        elevation = 0.dp,
    ) {
        // The fully qualified name avoids a clash with this function's own name. The search action
        // submits the caller's last text, not the field's own state.
        androidx.compose.material.TextField(
            value = text ?: "",
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
            textStyle = TextStyle(fontSize = MaterialTheme.typography.subtitle1.fontSize),
            placeholder = TextFieldLambdas.placeholder,
            leadingIcon = TextFieldLambdas.leadingIcon,
            trailingIcon = { ClearIconAction(onValueChange, onClear).Content() },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            // The search action submits the current text
            keyboardActions = KeyboardActions(onSearch = { onSubmit(text ?: "") }),
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = Color.Transparent,
                cursorColor = Color.White.copy(alpha = ContentAlpha.medium),
            ),
        )
    }
}

/**
 * The search field's fixed parts.
 */
internal object TextFieldLambdas {
    /**
     * Holding these in an object reuses the same lambda instances on every composition.
     */
    val placeholder: @Composable () -> Unit = { Text(stringResource(R.string.search)) }
    val leadingIcon: @Composable () -> Unit = { Icon(Icons.Default.Search, contentDescription = null) }
    val clearIcon: @Composable () -> Unit = { Icon(Icons.Default.Close, contentDescription = null) }
}

/**
 * With this default, typing never changes the shown text unless the caller passes the new value
 * back.
 */
private fun ignoreText(it: String) {
}

private fun ignoreAction() {
}

private fun ignoreSubmit(it: String) {
}
