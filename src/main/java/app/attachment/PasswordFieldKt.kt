/*
 * Builds a password input on formTextField whose masking follows one saved boolean, with private
 * helpers that create, read and write it. The trailing button flips the boolean, and because the
 * flag is read both for the mask and inside the trailing content, one flip changes the mask, icon
 * and description together.
 */
package app.attachment

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import form.TextFieldState as TextInputState
import resources.Drawables
import resources.Strings
import app.theme.ThemeColors

/**
 * Password text field with a show/hide toggle. The corner radius defaults to 8.
 */
@Composable
fun PasswordField(
  modifier: Modifier = Modifier,
  state: TextInputState,
  containerColor: Color = ThemeColors.textColor(MaterialTheme.colors),
  keyboardOptions: KeyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
  keyboardActions: KeyboardActions = KeyboardActions(),
  cornerRadius: Dp = 8.dp,
  elevation: Dp = 0.dp,
) {
  // rememberSaveable keeps the flag across recomposition and saved state; it starts false, so the
  // text begins masked.
  val visible: MutableState<Boolean> = rememberSaveable { rememberPasswordVisible() }
  val label: String = stringResource(Strings.password)
  val leadingIcon: Int = Drawables.password

  // False uses PasswordVisualTransformation, which masks each character; true shows the text as
  // typed through VisualTransformation.None.
  val visualTransformation: VisualTransformation =
    if (readPasswordVisible(visible)) VisualTransformation.None else PasswordVisualTransformation()
  formTextField(
    modifier = modifier,
    state = state,
    label = label,
    iconRes = leadingIcon,
    trailingContent = {
      Column(modifier = Modifier.padding(horizontal = 0.dp, vertical = 5.dp)) {
        // While the text is visible the icon offers hiding, while masked it offers showing; the
        // description on the next line follows the same choice.
        val toggleIcon: Int = if (readPasswordVisible(visible)) Drawables.hidePassword else Drawables.showPassword
        val contentDescription: String = if (readPasswordVisible(visible)) "Hide password" else "Show password"
        // Each click writes the negation of the current value, so false becomes true and the text
        // shows unmasked.
        IconButton(onClick = { writePasswordVisible(visible, !readPasswordVisible(visible)) }) {
          Icon(
            ImageVector.vectorResource(toggleIcon),
            contentDescription,
            Modifier.size(20.dp),
            tint = ThemeColors.iconTint(MaterialTheme.colors),
          )
        }
      }
    },
    visualTransformation = visualTransformation,
    keyboardOptions = keyboardOptions,
    keyboardActions = keyboardActions,
    color = containerColor,
    spacing = elevation,
  )
}

private fun rememberPasswordVisible(): MutableState<Boolean> {
  return mutableStateOf(false)
}

private fun readPasswordVisible(visible: MutableState<Boolean>): Boolean {
  return visible.value
}

/**
 * Assigning value is what the reads in PasswordField and its trailing content pick up on the next
 * composition.
 */
private fun writePasswordVisible(visible: MutableState<Boolean>, value: Boolean) {
  visible.value = value
}
