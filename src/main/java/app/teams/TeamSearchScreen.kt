package app.teams

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.quadedor.apps.timesheet.R
import app.model2.TeamWrapper
import app.teams.ui.EditTeamViewModel
import app.ui.timesheet.TeamPickerDialog
import com.quadedor.apps.timesheet.base.UiEvent
import form.ChoiceState

/**
 * The team field of the project, tag and rate forms: shows the chosen team of [selectedTeam] ("" = own, no team);
 * unless read-only, a tap opens the team picker, and the pick is written into the field and handed to [onTeamChange].
 */
@Composable
fun TeamSearchScreen(
    selectedTeam: ChoiceState,
    showOwnTeam: Boolean = true,
    required: Boolean = false,
    readOnly: Boolean = false,
    onTeamChange: (TeamWrapper?) -> Unit = {},
    onEvent: (UiEvent) -> Unit = {},
) {
    val viewModel: EditTeamViewModel = hiltViewModel()
    val teamId = selectedTeam.value
    val team by produceState<TeamWrapper?>(null, teamId) {
        value = if (teamId.isEmpty()) null else viewModel.fetchTeam(teamId)
        onTeamChange(value)
    }
    var open by remember { mutableStateOf(false) }
    val name = team?.team?.name ?: if (showOwnTeam && !required) "" else stringResource(R.string.dropdown_placeholder)
    Text(
        text = stringResource(R.string.teams) + ": " + name,
        modifier = Modifier.fillMaxWidth().clickable(enabled = !readOnly) { open = true }.padding(16.dp)
    )
    if (open) TeamPickerDialog(viewModel, onDismiss = { open = false }) { open = false; selectedTeam.select(it.id) }
}
