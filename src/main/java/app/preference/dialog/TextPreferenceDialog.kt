/*
 * Shows a preference row that opens a dialog for editing a string value. The row's enabled state
 * combines the provided local flag with the enabled parameter, and tapping opens the dialog only
 * when both are true. The open flag is kept in saved state. While the dialog is open, the editor
 * starts from value. Saving, by button or any keyboard action, passes the preference key name and
 * the text to onValueChanged and closes after dismissDelay; cancelling or dismissing closes
 * without reporting.
 */
package app.preference.dialog

import app.prefs.PreferenceValue
import app.buttons.TextIconButton as DialogTextButton
import app.theme.accentColor
import app.ui.LocalEnabled as LocalPreferencesEnabled
import app.ui.ProvideEnabled
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.quadedor.apps.timesheet.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun TextPreferenceDialog(
  modifier: Modifier = Modifier,
  value: String,
  preferenceValue: PreferenceValue,
  title: @Composable () -> Unit,
  icon: (@Composable () -> Unit)? = null,
  singleLine: Boolean = false,
  keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
  useValueAsSubtitle: Boolean = true,
  subtitle: (@Composable () -> Unit)? = null,
  dismissDelay: Long = 200L,
  enabled: Boolean = true,
  trailing: (@Composable () -> Unit)? = null,
  onValueChanged: (String, String) -> Unit,
) {
  var showDialog by rememberSaveable { mutableStateOf(false) }

  // Both must be true, so a false provided flag disables the row even when enabled is true.
  val effectiveEnabled = LocalPreferencesEnabled.current && enabled
  ProvideEnabled(effectiveEnabled) {
    // When useValueAsSubtitle is true, the current value is shown instead of any subtitle passed
    // in.
    ActionButton(
      modifier,
      icon,
      title,
      if (useValueAsSubtitle) { { Text(value) } } else subtitle,
      trailing,
      { if (effectiveEnabled) showDialog = true }
    )
  }

  // Everything below enters composition only while the dialog is open, so the remembered text is
  // discarded on close and re-seeded from value on the next open.
  if (!showDialog) return

  val coroutineScope = rememberCoroutineScope()
  // Reports the new text, then closes the dialog after dismissDelay milliseconds
  val onSave: (String) -> Unit = { text ->
    coroutineScope.launch {
      // Reports the preference key's name rather than the title.
      onValueChanged(preferenceValue.key.name, text)
      delay(dismissDelay)
      showDialog = false
    }
  }

  // A collapsed selection at value.length puts the cursor after the text, for example at 3 for
  // "abc".
  var textValue by remember { mutableStateOf(TextFieldValue(value, TextRange(value.length))) }
  val focusRequester = remember { FocusRequester() }

  // showDialog is always true by this point, so focus is requested once each time the dialog
  // opens.
  LaunchedEffect(showDialog) {
    focusRequester.requestFocus()
  }

  AlertDialog(
    onDismissRequest = { showDialog = false },
    confirmButton = {
      DialogTextButton(text = stringResource(R.string.action_save), onClick = { onSave(textValue.text) })
    },
    dismissButton = {
      DialogTextButton(text = stringResource(R.string.action_cancel), onClick = { showDialog = false })
    },
    title = title,
    text = {
      Column {
        // onAny makes every IME action save, not just Done.
        TextField(
          value = textValue,
          onValueChange = { textValue = it },
          modifier = Modifier.focusRequester(focusRequester),
          keyboardOptions = keyboardOptions,
          keyboardActions = KeyboardActions(onAny = { onSave(textValue.text) }),
          singleLine = singleLine,
          colors = TextFieldDefaults.textFieldColors(
            cursorColor = MaterialTheme.colors.accentColor(),
            focusedIndicatorColor = MaterialTheme.colors.accentColor(),
          ),
        )
      }
    },
  )
}
