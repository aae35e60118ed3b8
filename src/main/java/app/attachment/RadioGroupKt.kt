/*
 * Renders a titled column of radio rows and sends every choice to state.select with the row's
 * option value. Each row computes selected once and gives it to both the selectable modifier and
 * the RadioButton, and both click handlers pass the same value, so tapping the row or the button
 * has one effect.
 */
package app.attachment

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.card.SectionHeader
import form.ChoiceState as SelectionState

/**
 * Titled list of radio rows bound to `state`. A row is checked when its value equals
 * `state.selectedValue()`. Without options only the title is shown.
 */
@Composable
fun RadioGroup(titleRes: Int, state: SelectionState, options: List<RadioOption>? = emptyList()) {
  Column(modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp)) {
    SectionHeader(stringResource(titleRes))
    // A null list throws NullPointerException here.
    for (option in options!!) {
      // Plain string equality, so if two options share a value both rows show as selected at once.
      val selected = option.getOptionValue() == state.selectedValue()
      Row(
        modifier = Modifier.fillMaxWidth()
          .selectable(selected = selected, onClick = { selectOption(state, option) })
          .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        RadioButton(selected = selected, onClick = { selectOptionOnCheck(state, option) })
        // getText holds a string resource id, resolved here for the label.
        Text(stringResource(option.getText()), modifier = Modifier.padding(start = 16.dp))
      }
    }
  }
}

private fun selectOption(state: SelectionState, option: RadioOption) {
  state.select(option.getOptionValue())
}

private fun selectOptionOnCheck(state: SelectionState, option: RadioOption) {
  state.select(option.getOptionValue())
}
