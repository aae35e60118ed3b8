/*
 * Builds the expense edit screen from an ExpenseDetailViewModel. ProfileScreen gets the view model
 * through Hilt. ProfileRoute turns the view model's state flows into Compose state and forwards
 * its one-off events to the caller. ProfileContent draws the top bar with save and delete actions,
 * then either the form or a full-size header. The loading flag serves as readOnly: while it is
 * true, both actions are disabled and the form is hidden.
 */
package app.ui.preview

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel

import app.actionbar.ActionItem
import app.actionbar.ActionSet
import app.actionbar.OverflowPolicy

import app.di.component.AppIcons
import app.di.component.ResourceIds

import app.expenses.ExpenseDetailViewModel

import app.model2.ExpenseDetails

import app.projectform.taskTitle
import app.state.ExpenseFormState

import app.state.ExpenseEditState

import app.ui.AppScreens
import app.ui.showHeader
import app.ui.collectStateFlowAsState

import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent

@Composable
internal fun ProfileContent(
    stateResource: Resource<ExpenseEditState>,
    dataStateResource: Resource<ExpenseDetails>,
    formStateResource: Resource<ExpenseFormState>,
    readOnly: Boolean,
    onSave: () -> Unit,
    onDelete: () -> Unit,
    onEvent: (UiEvent) -> Unit,
) {
    // Save keeps its text visible in the bar, while delete always sits in the overflow menu and
    // asks for confirmation before onDelete runs.
    AppScreens.editModeScreen(
        title = stringResource(ResourceIds.screenTitle),
        subtitle = taskTitle(dataStateResource.get()?.task),
        actionSet = ActionSet(
            items = listOf(
                ActionItem(
                    nameRes = ResourceIds.save,
                    icon = AppIcons.save,
                    alwaysShowText = true,
                    enabled = !readOnly,
                    doAction = { onSave() },
                ),
                ActionItem(
                    nameRes = ResourceIds.delete,
                    icon = AppIcons.delete,
                    overflowMode = OverflowPolicy.ALWAYS_OVERFLOW,
                    enabled = !readOnly,
                    needsConfirmation = true,
                    confirmationTitle = ResourceIds.delete,
                    confirmationText = ResourceIds.deleteConfirmation,
                    doAction = { onDelete() },
                ),
            ),
        ),
        onNavigateUp = { onEvent(UiEvent.PopBackStack) },
    ) {
        // The form is only shown once the state is loaded and no operation is running.
        val state = stateResource.get()
        if (stateResource !is Resource.Loading && !readOnly && state != null) {
            // The user may be null when the profile has no value; ProfileForm
            // receives it as is.
            val user = state.profile?.user
            // A null user reaches ExpenseForm as an empty string.
            ExpenseForm(user ?: "", state.userSettings, formStateResource, true, onEvent)
        } else {
            // Shown while loading, while readOnly is true, or when no state is available.
            showHeader(Modifier.fillMaxSize())
        }
    }
}

@Composable
internal fun ProfileRoute(
    viewModel: ExpenseDetailViewModel,
    onEvent: (UiEvent) -> Unit,
) {
    val stateResource by collectStateFlowAsState(viewModel.profileResource)
    val dataStateResource by collectStateFlowAsState(viewModel.expenseResource)
    val formStateResource by collectStateFlowAsState(viewModel.formState)
    // The view model's loading flag is reused as readOnly, which drives both the enabled actions
    // and the form's visibility.
    val readOnly by collectStateFlowAsState(viewModel.loadingState)
    // Forward one-off UI events of the view model to the caller.
    LaunchedEffect(true) {
        // With a constant key, collection starts once when the route enters composition. It is
        // cancelled when the route leaves and is not restarted on recomposition.
        viewModel.eventFlow.collect(EventCollector(onEvent))
    }
    // ProfileContent takes only values and callbacks, so it can be composed without a view model.
    ProfileContent(
        stateResource,
        dataStateResource,
        formStateResource,
        readOnly,
        viewModel::saveExpense,
        viewModel::deleteCurrentExpense,
        onEvent,
    )
}

@Composable
fun ProfileScreen(
    onEvent: (UiEvent) -> Unit,
) {
    // hiltViewModel returns the instance held by the current ViewModelStoreOwner, so the same view
    // model survives recomposition.
    val viewModel: ExpenseDetailViewModel = hiltViewModel()
    ProfileRoute(viewModel, onEvent)
}
