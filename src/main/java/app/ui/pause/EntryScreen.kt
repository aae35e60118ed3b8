/*
 * Shows the pause edit screen. EntryRoute obtains a PauseViewModel through Hilt, EntryContent
 * collects its state flows and its event flow, and EntryScreen draws them. EntryScreen builds an
 * edit-mode scaffold with two actions wired to the view model's updatePause and deletePause, the
 * second behind a confirmation dialog. Its content is a placeholder while the edit state loads or
 * the loading flag is true, and the UserSettingsForm otherwise. Back navigation and every
 * view-model event leave through the same onEvent callback.
 */
package app.ui.pause

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import app.ui.collectAsStateWithLifecycle
import app.ui.editModeScreen
import app.ui.showHeader
import app.actionbar.ActionItem
import app.actionbar.ActionSet
import app.actionbar.OverflowPolicy
import app.util.StringResolver.resolve
import app.projectform.taskTitle
import app.di.component.AppIcons
import app.di.component.ResourceIds
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import app.model2.PauseWrapper
import pause.state.PauseEditState
import pause.state.PauseFormState
import app.pause.PauseViewModel

/**
 * Stateless screen: all data arrives as Resources and all actions go out through the callbacks, so
 * it can be composed without a view model.
 */
@Composable
fun EntryScreen(
    stateResource: Resource<PauseEditState>,
    dataStateResource: Resource<PauseWrapper>,
    formStateResource: Resource<PauseFormState>,
    isEditable: Boolean,
    onSave: () -> Unit,
    onDelete: () -> Unit,
    onEvent: (UiEvent) -> Unit,
) {
    val title = resolve(ResourceIds.Y1)
    // get() may give no data before loading ends, so the safe call hands a null task to taskTitle.
    val subtitle = taskTitle(dataStateResource.get()?.task)

    // Both actions are enabled only while isEditable is false, so they cannot run while the
    // placeholder is shown.
    editModeScreen(
        title = title,
        subtitle = subtitle,
        mainActions = ActionSet(
            listOf(
                ActionItem(
                    nameRes = ResourceIds.u6,
                    icon = AppIcons.q,
                    showAsAction = true,
                    enabled = !isEditable,
                    doAction = { onSave() },
                ),
                ActionItem(
                    nameRes = ResourceIds.A1,
                    icon = AppIcons.v,
                    overflowMode = OverflowPolicy.ALWAYS_OVERFLOW,
                    enabled = !isEditable,
                    doAction = { onDelete() },
                    needsConfirmation = true,
                    confirmationTitle = ResourceIds.A1,
                    confirmationText = ResourceIds.r,
                ),
            )
        ),
        onNavigateBack = { onEvent(UiEvent.PopBackStack) },
    ) {

            // --- Busy: show placeholder
            if (stateResource is Resource.Loading || isEditable) {
                showHeader(Modifier.fillMaxWidth())
            }
            // --- else show the form
            else {
                // Reached only when stateResource is not Loading and isEditable is false; the !!
                // throws if get() still returns null here.
                UserSettingsForm(stateResource.get()!!.userSettings, formStateResource, true, onEvent = onEvent)
            }

        }

}


/**
 * hiltViewModel() gives the view model scoped to the current navigation entry, so it survives
 * recomposition and configuration changes.
 */
@Composable
fun EntryRoute(
    onEvent: (UiEvent) -> Unit,
) {
    val viewModelInstance: PauseViewModel = hiltViewModel()
    EntryContent(
        viewModel = viewModelInstance,
        onEvent = onEvent
    )
}


@Composable
fun EntryContent(
    viewModel: PauseViewModel,
    onEvent: (UiEvent) -> Unit,
) {
    // userData feeds the screen's stateResource and pauseState feeds dataStateResource, so the
    // names cross over at the call below.
    val userData = viewModel.userData.collectAsStateWithLifecycle()
    val stateState = viewModel.pauseState.collectAsStateWithLifecycle()
    val formState = viewModel.formState.collectAsStateWithLifecycle()
    // Delegated with by, so the loading flag is read as a plain Boolean and each change recomposes
    // this function.
    val isEditable by viewModel.loadingState.collectAsStateWithLifecycle()

    // -----------------------------------------------------------------------
    // 1) Collect UI events and forward them to onEvent
    // -----------------------------------------------------------------------
    LaunchedEffect(true) {
        // The constant key starts this collection once when the function enters composition and
        // cancels it when it leaves; the onEvent captured at that first run is the one that keeps
        // receiving events.
        viewModel.eventFlow.collect { event ->
            onEvent(event)
        }
    }

    EntryScreen(
        stateResource = userData.value,
        dataStateResource = stateState.value,
        formStateResource = formState.value,
        isEditable = isEditable,
        onSave = viewModel::updatePause,
        onDelete = viewModel::deletePause,
        onEvent = onEvent
    )
}
