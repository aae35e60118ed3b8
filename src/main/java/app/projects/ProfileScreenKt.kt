/*
 * Builds the project profile edit screen. ProfileRoute gets a Hilt view model, collects its
 * profile, form and saving flows as Compose state, forwards its one-off events, and passes all of
 * this to ProfileScreen. ProfileScreen builds a save action and a delete action for the edit-mode
 * top bar. It then shows either a header alone, while loading or saving, or the project form.
 */
package app.projects

import app.actionbar.ActionItem
import app.actionbar.ActionSet
import app.actionbar.OverflowMode
import app.di.component.AppIcons
import app.di.component.ResourceIds as OmStrings
import app.projects.state.ProjectEditState
import app.projects.state.ProjectFormState
import app.ui.showHeader
import app.ui.editModeScreen
import app.ui.collectAsLifecycleState as collectAsLazyState
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import app.projectlist.EditProjectViewModel

@Composable
fun ProfileScreen(
    stateResource: Resource<ProjectEditState>,
    formStateResource: Resource<ProjectFormState>,
    isSaving: Boolean,
    onSave: () -> Unit,
    onDelete: () -> Unit,
    onEvent: (UiEvent) -> Unit
) {
    val headerTitle = stringResource(OmStrings.screenTitle)

    // Save appears as an icon and is disabled while isSaving is true.
    val saveAction = ActionItem(
        name = OmStrings.save,
        icon = AppIcons.save,
        isVisibleAsIcon = true,
        enabled = !isSaving,
        onClick = onSave
    )

    // Delete always sits in the overflow menu and is marked as needing confirmation, with the
    // delete string as the dialog title.
    val deleteAction = ActionItem(
        name = OmStrings.delete,
        icon = AppIcons.delete,
        overflowMode = OverflowMode.ALWAYS_OVERFLOW,
        needsConfirmation = true,
        confirmationTitleId = OmStrings.delete,
        confirmationMessageId = OmStrings.deleteConfirmation,
        onClick = onDelete
    )

    editModeScreen(
        titleId = headerTitle,
        action = ActionSet(listOf(saveAction, deleteAction)),
        onNavigateCancel = {
            onEvent(UiEvent.PopBackStack)
        }
    ) {
        // While the profile is loading or a save is running, only the header is drawn in place of
        // the form.
        when {
            stateResource is Resource.Loading ||
                isSaving -> showHeader(
                modifier = Modifier
                    .fillMaxWidth()
            )

            else -> {
                val state = stateResource.get()!!
                // The form is read-only, and team fields show only when activatedTeams is exactly
                // true, so a null profile hides them.
                ProjectForm(
                    formStateResource = formStateResource,
                    showTeam = state.profile?.activatedTeams == true,
                    userSettings = state.userSettings,
                    readOnly = true,
                    onEvent = onEvent
                )
            }
        }
    }
}

@Composable
fun ProfileRoute(
    onEvent: (UiEvent) -> Unit
) {
    val viewModel = hiltViewModel<EditProjectViewModel>()

    val profileState by viewModel.profileResource.collectAsLazyState()
    val project by viewModel.projectResource.collectAsLazyState()
    val formState by viewModel.formState.collectAsLazyState()
    val isSaving by viewModel.loadingState.collectAsLazyState()

    // Forwards one-off events from the view model to the caller
    LaunchedEffect(true) {
        // Because the key is a constant, the collection starts once, is not restarted by
        // recomposition, and stops when the route leaves composition.
        viewModel.eventFlow.collect { onEvent(it) }
    }

    ProfileScreen(
        stateResource = profileState,
        formStateResource = formState,
        isSaving = isSaving,
        onSave = viewModel::saveProject,
        onDelete = viewModel::syncTimer,
        onEvent = onEvent
    )
}
