/*
 * Builds an edit screen for rate data. ProfileRoute gets an EditRateViewModel from Hilt and passes
 * it to ProfileScreen. ProfileScreen collects the view model's state flows with the lifecycle and
 * forwards its event flow to the caller's onEvent. ProfileFormContent draws a top bar with save
 * and delete actions, which call the view model's update and delete, and shows either a header or
 * the form. While the user state is Loading or the loading flag is true, both actions are disabled
 * and only the header is shown.
 */
package app.ratelist

import app.actionbar.ActionItem
import app.actionbar.ActionSet
import app.actionbar.OverflowPolicy
import app.di.component.ResourceIds
import app.di.component.AppIcons
import app.rate.form.EditRateViewModel
import app.rate.state.RateEditState
import app.rate.state.RateFormState
import app.ui.collectAsStateWithLifecycle
import app.ui.editModeScreen
import app.ui.showHeader
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent

@Composable
fun ProfileScreen(
    viewModel: EditRateViewModel,
    onEvent: (UiEvent) -> Unit,
) {
    // Each flow is collected with the lifecycle, so every emission recomposes this screen;
    // loadingState drives both whether the actions are enabled and which content branch is shown.
    val stateResource by viewModel.userState.collectAsStateWithLifecycle()
    val rateStateResource by viewModel.rateState.collectAsStateWithLifecycle()
    val formStateResource by viewModel.formState.collectAsStateWithLifecycle()
    val isFormEnabled by viewModel.loadingState.collectAsStateWithLifecycle()

    // Bound references let the content composable call update and delete on this view model
    // without depending on its type.
    val saveAction: () -> Unit = viewModel::update
    val deleteAction: () -> Unit = viewModel::delete

    // Forward UI events emitted by the view model
    LaunchedEffect(true) {
        // Keyed on a constant, this collection starts once on entering composition and is
        // cancelled on leaving, so recomposition never starts a second collector.
        viewModel.eventFlow.collect { event ->
            onEvent(event)
        }
    }
    ProfileFormContent(
        stateResource = stateResource,
        formStateResource = formStateResource,
        isFormEnabled = isFormEnabled,
        onSave = saveAction,
        onDelete = deleteAction,
        onEvent = onEvent,
    )
}

@Composable
fun ProfileFormContent(
    stateResource: Resource<RateEditState>,
    formStateResource: Resource<*>,
    isFormEnabled: Boolean,
    onSave: () -> Unit,
    onDelete: () -> Unit,
    onEvent: (UiEvent) -> Unit,
) {
    val title = stringResource(ResourceIds.formTitle)

    // Save always shows its label; delete always sits in the overflow menu and asks for
    // confirmation before onDelete runs.
    editModeScreen(
        title = title,
        actionSet = ActionSet(
            actions = listOf(
                ActionItem(
                    nameRes = ResourceIds.saveLabel,
                    icon = AppIcons.saveIcon,
                    alwaysShowText = true,
                    enabled = !isFormEnabled,
                    doAction = { onSave() },
                ),
                ActionItem(
                    nameRes = ResourceIds.deleteLabel,
                    icon = AppIcons.deleteIcon,
                    overflowMode = OverflowPolicy.ALWAYS_OVERFLOW,
                    alwaysShowText = false,
                    enabled = !isFormEnabled,
                    needsConfirmation = true,
                    confirmationTitle = ResourceIds.deleteLabel,
                    confirmationText = ResourceIds.deleteConfirmationMessage,
                    doAction = { onDelete() },
                ),
            )
        ),
        onBackButtonClick = { onEvent(UiEvent.PopBackStack) },
        content = {
            when {
                // The else branch runs only when the resource is not Loading and the flag is
                // false.
                stateResource is Resource.Loading || isFormEnabled -> showHeader(
                    modifier = Modifier.fillMaxWidth(),
                )

                else -> {
                    // The not-null assertion throws if get() yields null for a resource that is
                    // not Loading.
                    val state = stateResource.get()!!
                    // A null profile gives false, as does activatedTeams being false or null.
                    FormContent(
                        formStateResource = formStateResource as Resource<RateFormState>,
                        isEditing = state.profile?.activatedTeams == true,
                        userSettings = state.userSettings,
                        isFirst = true,
                        onEvent = onEvent,
                    )
                }
            }
        },
    )
}

@Composable
fun ProfileRoute(onEvent: (UiEvent) -> Unit) {
    // hiltViewModel returns the instance held by the nearest ViewModelStoreOwner, so recomposition
    // reuses the same view model.
    val viewModel = hiltViewModel<EditRateViewModel>()

    ProfileScreen(
        viewModel = viewModel,
        onEvent = onEvent,
    )
}
