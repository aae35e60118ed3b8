/*
 * Shows the add-team form inside a scaffold with a save action and up navigation. TimesheetScreen
 * gets the view model from Hilt and hands it to ViewModelScreen. ViewModelScreen collects the view
 * model's state, relays its PopBackStack events to the caller and passes submit to FormScreen as
 * the save handler.
 */
package app.ui.timesheet

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.di.component.AppIcons
import app.di.component.ResourceIds
import app.teams.ui.AddTeamViewModel
import app.ui.AppScaffold
import app.actionbar.ActionItem
import app.actionbar.ActionSet
import app.ui.collectStateFlowAsState
import com.quadedor.apps.timesheet.base.UiEvent
import ui.team.state.TeamCreateState
import ui.team.state.TeamFormState

@Composable
fun FormScreen(
    state: TeamCreateState,
    formState: TeamFormState,
    onSave: () -> Unit,
    onEvent: (UiEvent) -> Unit,
) {
    val title: String = stringResource(ResourceIds.addTeamTitle)
    // There is one action: tapping save calls onSave, which is the view model's submit when
    // reached through ViewModelScreen.
    val items = listOf(
        ActionItem(
            title = ResourceIds.save,
            icon = AppIcons.save,
            onClick = { invokeOnSave(onSave) },
        ),
    )
    val actions = ActionSet(items)

    AppScaffold(
        title = title,
        actions = actions,
        onNavigateUp = { popBackStack(onEvent) },
    ) {
        // The scroll state is remembered, so the form keeps its scroll position across
        // recompositions.
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            TeamForm(formState, onEvent)
        }
    }
}

@Composable
fun ViewModelScreen(viewModel: AddTeamViewModel, onEvent: (UiEvent) -> Unit) {
    val state by collectStateFlowAsState(viewModel.state)
    // This is read once and kept across recompositions, so a later change to viewModel.form is not
    // picked up.
    val formState = remember { viewModel.form }

    // Forwards back navigation requests from the view model to the caller.
    LaunchedEffect(true) {
        // The constant key starts this collector once when the screen enters composition and
        // cancels it when the screen leaves. Events other than PopBackStack are dropped here.
        viewModel.eventFlow.collect { event ->
            if (event == UiEvent.PopBackStack) {
                onEvent(UiEvent.PopBackStack)
            }
        }
    }

    FormScreen(state, formState, viewModel::submit, onEvent)
}

@Composable
fun TimesheetScreen(onEvent: (UiEvent) -> Unit) {
    // hiltViewModel returns the view model held by the current ViewModelStoreOwner, so
    // recompositions reuse the same instance.
    ViewModelScreen(hiltViewModel<AddTeamViewModel>(), onEvent)
}

private fun invokeOnSave(onSave: () -> Unit) {
    onSave.invoke()
}

private fun popBackStack(onEvent: (UiEvent) -> Unit) {
    onEvent.invoke(UiEvent.PopBackStack)
}
