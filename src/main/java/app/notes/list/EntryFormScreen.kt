/*
 * Builds the note edit screen. EntryRoute gets a Hilt-injected NoteDetailViewModel. EntryContent
 * turns the view model's state flows into Compose State and forwards its one-off events from
 * eventFlow to the caller. EntryScaffold draws an edit-mode screen with a save action and a delete
 * action that always sits in the overflow menu. The loading flag both disables the actions and
 * swaps the form for a full-screen header, so the form is drawn only when the edit state is not
 * Loading and the flag is false.
 */
package app.notes.list

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.actionbar.ActionItem
import app.actionbar.ActionSet
import app.actionbar.OverflowPolicy
import app.di.component.AppIcons
import app.di.component.ResourceIds
import app.projectform.taskTitle
import app.model2.NoteDetailData
import app.notedetail.NoteDetailViewModel
import app.notes.state.NoteEditState
import app.notes.state.NoteFormState
import app.ui.AppScreens
import app.ui.collectStateFlowAsState
import app.ui.showHeader
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import kotlin.collections.listOf

@Composable
fun EntryScaffold(
    stateResource: Resource<NoteEditState>,
    dataStateResource: Resource<NoteDetailData>,
    formStateResource: Resource<NoteFormState>,
    isLoading: Boolean,
    onSave: () -> Unit,
    onDelete: () -> Unit,
    onEvent: (UiEvent) -> Unit
) {
    val title = stringResource(ResourceIds.noteTitle)
    val dataModel: NoteDetailData? = dataStateResource.get()
    // The subtitle names the loaded note's task and stays null-safe when no note data is
    // present yet.
    val subTitle: String? = taskTitle(dataModel?.task)
    // The action set is rebuilt on each recomposition, so both enabled flags follow isLoading as
    // it changes; save is placed as an end action while delete always goes to the overflow menu.
    val actionSet: ActionSet = ActionSet(
        listOf(
            ActionItem(
                id = ResourceIds.save,
                iconRes = AppIcons.save,
                isEndAction = true,
                isEnabled = !isLoading, // disabled while loading
            ) {
                onSave.invoke()
            },
            ActionItem(
                id = ResourceIds.delete,
                iconRes = AppIcons.delete,
                overflowPolicy = OverflowPolicy.ALWAYS_OVERFLOW,
                isEnabled = !isLoading, // disabled while loading
                isDestructive = true,    // for styling
                titleRes = ResourceIds.delete,
                contentDescriptionRes = ResourceIds.deleteDescription,
            ) {
                onDelete.invoke()
            },
        )
    )


    // The leading navigation click becomes a PopBackStack event and goes through the same onEvent
    // callback that receives the view model's events.
    AppScreens.editModeScreen(
        title = title,
        subTitle = subTitle,
        actionSet = actionSet,
        onLeadingNavClick = { onEvent(UiEvent.PopBackStack) },
        content = {
            when {
                // displaying loading
                stateResource is Resource.Loading || isLoading -> {
                    // Either condition is enough to show the header, so a true isLoading hides the
                    // form even when the edit state already holds a value.
                    showHeader(Modifier.fillMaxSize())
                }
                // default
                else -> {
                    val model: NoteEditState? = stateResource.get()
                    // userSettings is read with a non-null assertion, so the edit state must hold
                    // a value whenever it is not Loading and isLoading is false; the user name, by
                    // contrast, may be null.
                    FormStateContent(
                        userName = model?.profile?.user,
                        userSettings = stateResource.get()!!.userSettings,
                        formStateResource = formStateResource,
                        isReadOnly = false,
                        onEvent = onEvent
                    )
                }
            }
        }
    )
}

@Composable
fun EntryRoute(onEvent: (UiEvent) -> Unit) {
    // hiltViewModel scopes the view model to the current navigation entry, so the same instance is
    // kept across recompositions while that entry stays on the back stack.
    val viewModel: NoteDetailViewModel = hiltViewModel<NoteDetailViewModel>()
    EntryContent(viewModel, onEvent)
}

@Composable
fun EntryContent(viewModel: NoteDetailViewModel, onEvent: (UiEvent) -> Unit) {
    // Each State makes this function recompose when its flow emits, and only the current values
    // are passed down to the scaffold.
    val gpsEdit: State<Resource<NoteEditState>> = collectStateFlowAsState(viewModel.profileResource)
    val gpsData: State<Resource<NoteDetailData>> = collectStateFlowAsState(viewModel.noteResource)
    val formState: State<Resource<NoteFormState>> = collectStateFlowAsState(viewModel.formState)
    val actionBarDeletable: State<Boolean> =
        collectStateFlowAsState(viewModel.loadingState)
    // event handling using a Flow to collect the single flow events
    LaunchedEffect(true) {
        // The constant key starts collection once on entering composition and cancels it on
        // leaving, so recompositions do not add a second collector.
        viewModel.eventFlow.collect(EventCollector(onEvent))
    }


    // The save action calls updateProfile and the delete action calls saveNote on the view model.
    EntryScaffold(
        stateResource = gpsEdit.value,
        dataStateResource = gpsData.value,
        formStateResource = formState.value,
        isLoading = actionBarDeletable.value,
        onSave = {
            viewModel.updateProfile()
        },
        onDelete = {
            viewModel.saveNote()
        },
        onEvent = onEvent,
    )
}
