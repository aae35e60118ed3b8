package app.ui.timesheet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Card
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.compose.collectAsLazyPagingItems
import app.model2.TeamWrapper
import app.teams.ui.EditTeamViewModel
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.data.dtos.TeamListItemDto

/**
 * The team a list is narrowed to (project, tag, rate and task lists): a card with the team's name; a tap opens the
 * team picker (EditTeamViewModel) and hands the chosen team's id on.
 */
@Composable
fun SelectedTeam(teamId: String, onTeamSelected: (String) -> Unit, onEvent: (UiEvent) -> Unit) {
    val viewModel: EditTeamViewModel = hiltViewModel()
    val team by produceState<TeamWrapper?>(null, teamId) { value = viewModel.fetchTeam(teamId) }
    var open by remember { mutableStateOf(false) }
    Card(Modifier.fillMaxWidth().padding(8.dp).clickable { open = true }) {
        Text(team?.team?.name ?: "", Modifier.padding(16.dp))
    }
    if (open) TeamPickerDialog(viewModel, onDismiss = { open = false }) { open = false; onTeamSelected(it.id) }
}

/** The teams of the signed-in user, paged; a tap picks one. */
@Composable
fun TeamPickerDialog(viewModel: EditTeamViewModel, onDismiss: () -> Unit, onSelect: (TeamListItemDto) -> Unit) {
    val teams = viewModel.pagedTeams.collectAsLazyPagingItems()
    Dialog(onDismissRequest = onDismiss) {
        Surface {
            LazyColumn {
                items(teams.itemCount) { index ->
                    teams[index]?.let { item -> Box(Modifier.clickable { onSelect(item) }) { TeamListItem(item) } }
                }
            }
        }
    }
}
