/*
 * Connects the tag edit view model to an edit-mode screen with save and delete actions, and
 * chooses between a loading header and the form body. ProfileFormEntry obtains the view model
 * through Hilt. ProfileFormScreen turns its flows into lifecycle-aware state and forwards one-shot
 * events. FormContent works only from its arguments and callbacks. The view model's loadingState
 * acts as a read-only flag: while it is true, both actions are disabled and only the header is
 * shown.
 */
package app.profileform

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.actionbar.ActionItem
import app.actionbar.ActionSet
import app.actionbar.OverflowPolicy
import app.ui.collectAsLifecycleState
import app.ui.editModeScreen
import app.ui.showHeader
import tag.TagEditState
import app.di.component.AppIcons
import app.di.component.ResourceIds
import app.tags.EditTagViewModel
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent

@Composable
fun ProfileFormScreen(viewModel: EditTagViewModel, onEvent: (UiEvent) -> Unit) {
    val settingsState: Resource<TagEditState> by viewModel.settingsState.collectAsLifecycleState()
    viewModel.tagState.collectAsLifecycleState()
    val formState: Resource<*> by viewModel.formState.collectAsLifecycleState()
    val isReadOnly: Boolean by viewModel.loadingState.collectAsLifecycleState()
    // The key true never changes, so collection starts once and lasts until this composable leaves
    // composition. Each event is passed on to onEvent in the order it is emitted.
    LaunchedEffect(true) {
        viewModel.eventFlow.collect { onEvent(it) }
    }
    // The save and delete callbacks are method references bound to this view model instance.
    FormContent(
        stateResource = settingsState,
        formStateResource = formState,
        isReadOnly = isReadOnly,
        onSave = viewModel::updateTag,
        onDelete = viewModel::deleteTag,
        onEvent = onEvent
    )
}

@Composable
fun FormContent(
    stateResource: Resource<TagEditState>,
    formStateResource: Resource<*>,
    isReadOnly: Boolean,
    onSave: () -> Unit,
    onDelete: () -> Unit,
    onEvent: (UiEvent) -> Unit
) {
    // Delete always sits in the overflow menu and asks for confirmation, reusing the action label
    // as the dialog title. Save is shown directly in the bar.
    editModeScreen(
        title = stringResource(ResourceIds.profile_title),
        onBackAction = { onEvent(UiEvent.PopBackStack) },
        actions = ActionSet(
            listOf(
                ActionItem(
                    labelRes = ResourceIds.action_save,
                    icon = AppIcons.Save,
                    showAsAction = true,
                    enabled = !isReadOnly,
                    onClick = { onSave() }
                ),
                ActionItem(
                    labelRes = ResourceIds.action_delete,
                    icon = AppIcons.Delete,
                    overflowPolicy = OverflowPolicy.ALWAYS_OVERFLOW,
                    enabled = !isReadOnly,
                    needsConfirmation = true,
                    confirmTitleRes = ResourceIds.action_delete,
                    confirmMessageRes = ResourceIds.delete_confirmation,
                    onClick = { onDelete() }
                )
            )
        )
    ) {
        when {
            // The header is shown both while settings load and while the read-only flag is set, so
            // the form never appears during a save or delete in progress.
            stateResource is Resource.Loading || isReadOnly -> showHeader(modifier = Modifier.fillMaxWidth())
            else -> {
                // Assumes get() is non-null for any state other than Loading. A null here throws
                // NullPointerException.
                val tagEditState = stateResource.get()!!
                val tagSettings = tagEditState.userSettings
                // activatedTeams must be exactly true: a null profile, or a null or false value,
                // hides the team picker.
                FormStateBody(
                    formStateResource = formStateResource,
                    showTeamPicker = tagEditState.profile?.activatedTeams == true,
                    userSettings = tagSettings,
                    teamPickerEnabled = true,
                    onEvent = onEvent
                )
            }
        }
    }
}

@Composable
fun ProfileFormEntry(onEvent: (UiEvent) -> Unit) {
    // hiltViewModel scopes the view model to the current navigation back stack entry or other
    // owner, so recompositions reuse the same instance.
    val viewModel: EditTagViewModel = hiltViewModel()
    ProfileFormScreen(viewModel, onEvent = onEvent)
}
