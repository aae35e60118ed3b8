/*
 * Builds a task screen with four pager tabs (details, pauses, expenses and notes) for the task
 * held by a TimerViewModel. TaskTabsRoute obtains the view model, TaskTabsHost waits for the
 * screen state, TaskTabsContent waits for the task, and TaskDetailContent draws the pager. Each
 * list tab has its own Hilt view model: the tab forwards that view model's one-off events to the
 * caller's onEvent and passes it the loaded task's id. A single AppScaffold serves all tabs. Its
 * title, bar type, actions, back handling, search and floating button come from whichever page the
 * pager currently shows.
 */
package app.projectform

import android.text.format.DateUtils
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.compose.collectAsLazyPagingItems
import app.actionbar.ActionItem
import app.actionbar.ActionSet
import app.actionbar.AppBarType
import app.actionbar.OverflowMode
import app.sellaren.ui.TimerViewModel
import app.core.DateTimeHelper
import app.core.ValueUtils
import app.destinations.ExpensesCreateDestination
import app.destinations.NotesCreateDestination
import app.destinations.PausesCreateDestination
import app.destinations.TasksEditDestination
import app.di.component.AppIcons
import app.di.component.ResourceIds
import app.ui.preview.ExpenseListScreen
import app.expenses.ExpenseListViewModel
import app.model2.TaskWrapper
import app.notedetail.NoteListViewModel
import app.notes.list.NotesListContent
import app.pause.PauseListViewModel
import app.ui.pause.SelectionListScreen
import app.tabs.TabPager
import app.tabs.TabViewPage
import app.ui.AddButton
import app.ui.AppScaffold
import app.ui.collectFlowAsState
import app.ui.collectStateFlowAsState
import app.sellaren.ui.ScreenData as TaskTabsViewState
import app.ui.showHeader
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.SelectionListEvent
import com.quadedor.apps.timesheet.base.UiEvent
import kotlinx.coroutines.launch

/**
 * Shows the task tabs once the view state of [viewModel] has loaded and leaves the screen
 * when it could not be loaded.
 */
@Composable
fun TaskTabsHost(
    viewModel: TimerViewModel,
    onEvent: (UiEvent) -> Unit,
) {
    // Both flows are collected on every composition, but taskState is only used once screenState
    // reports Success.
    val screenStateValue by collectStateFlowAsState(stateFlow = viewModel.screenState)
    val taskStateValue by collectStateFlowAsState(stateFlow = viewModel.taskState)

    // Loading shows a full-size header, Success passes the loaded view state on (the !! assumes
    // Success always carries a value), and Error or any other state sends PopBackStack to the
    // caller.
    when (screenStateValue) {
        is Resource.Loading -> showHeader(Modifier.fillMaxSize())
        is Resource.Success -> TaskTabsContent(
            taskTabsViewState = screenStateValue.get()!!,
            taskTabsDataState = taskStateValue,
            onDelete = viewModel::syncTimerWithTask,
            onEvent = onEvent,
        )
        is Resource.Error -> onEvent(UiEvent.PopBackStack)
        else -> onEvent(UiEvent.PopBackStack)
    }
}

/**
 * Obtains the [TimerViewModel] through Hilt and shows [TaskTabsHost].
 */
@Composable
fun TaskTabsRoute(
    onEvent: (UiEvent) -> Unit,
) {
    // hiltViewModel resolves the view model from the current ViewModelStoreOwner, so
    // recompositions reuse the same instance instead of creating a new one.
    val timerViewModel = hiltViewModel<TimerViewModel>()
    TaskTabsHost(viewModel = timerViewModel, onEvent = onEvent)
}

/**
 * Shows a loading indicator, the tabs of the loaded task, or leaves the screen when the task
 * could not be loaded.
 *
 * @param taskTabsViewState View state with the user's settings.
 * @param taskTabsDataState Loading state of the task.
 * @param onDelete Called when the task is to be deleted.
 * @param onEvent Receives navigation and other UI events.
 */
@Composable
fun TaskTabsContent(
    taskTabsViewState: TaskTabsViewState,
    taskTabsDataState: Resource<TaskWrapper>,
    onDelete: () -> Unit,
    onEvent: (UiEvent) -> Unit,
) {
    // Same three-way split as in TaskTabsHost, applied to the task itself. Success hands on the
    // loaded wrapper; Error and any other state pop the back stack.
    when (taskTabsDataState) {
        is Resource.Loading -> showHeader(Modifier.fillMaxSize())
        is Resource.Success -> TaskDetailContent(
            taskTabsViewState = taskTabsViewState,
            wrapper = taskTabsDataState.get(),
            onDelete = onDelete,
            onEvent = onEvent,
        )
        is Resource.Error -> onEvent(UiEvent.PopBackStack)
        else -> onEvent(UiEvent.PopBackStack)
    }
}

/**
 * Details, pauses, expenses and notes of [wrapper] in a pager. The top bar follows the
 * tab that is currently shown.
 */
@Composable
fun TaskDetailContent(
    taskTabsViewState: TaskTabsViewState,
    wrapper: TaskWrapper,
    onDelete: () -> Unit,
    onEvent: (UiEvent) -> Unit,
) {
    // The context is needed only for DateUtils formatting of the task times below.
    val context = LocalContext.current
    // This scope belongs to this composition and runs the animated page changes requested by tab
    // clicks.
    val taskTabsScope = rememberCoroutineScope()
    // With no remember key, this derived value is built from the view state of the first
    // composition.
    val defaultTaskTabState by remember {
        derivedStateOf { taskTabsViewState.userSettings.appearanceDefaultTaskTab }
    }
    // rememberPagerState uses initialPage only when the state is first created, so a later change
    // to the default tab does not move an open pager. The page count of 4 must equal the number of
    // entries in tabItems, because tabItems is indexed by page.
    val taskTabsPagerState = rememberPagerState(
        initialPage = defaultTaskTabState,
        pageCount = { 4 },
    )
    // When start is not after end, only the end time is shown, with date and time (for example
    // start 09:00, end 17:00 shows the end date and 17:00).
    val deleteTime = if (wrapper.startTime <= wrapper.endTime) {
        DateUtils.formatDateTime(
            context,
            wrapper.endTime,
            DateUtils.FORMAT_SHOW_DATE or
                DateUtils.FORMAT_SHOW_TIME,
        )
    } else {
        // Here startTime is later than endTime. The two are swapped so that formatDateRange still
        // receives the earlier time first and the range reads from endTime to startTime, with
        // abbreviated names.
        DateUtils.formatDateRange(
            context,
            wrapper.endTime,
            wrapper.startTime,
            DateUtils.FORMAT_ABBREV_ALL or
                DateUtils.FORMAT_SHOW_DATE or
                DateUtils.FORMAT_SHOW_TIME,
        )
    }

    // Pause tab state. The view model is bound to the task below, and its flows feed the Pauses
    // page and its top bar.
    val pauseListViewModel = hiltViewModel<PauseListViewModel>()
    // The key true never changes, so the collector is started once and runs until this composable
    // leaves the composition, passing every pause event on to onEvent.
    LaunchedEffect(true) {
        pauseListViewModel.eventFlow.collect { onEvent(it) }
    }
    // Keyed on the task id, so the pause list is re-bound whenever a different task is shown and
    // is not reloaded on ordinary recompositions.
    LaunchedEffect(wrapper.task.id) {
        pauseListViewModel.selectTask(wrapper.task.id)
    }
    // This result is passed both to the floating add button and to the pause list screen.
    val pauseListState = pauseListViewModel.getTotals()
    val pauseListViewState by collectStateFlowAsState(stateFlow = pauseListViewModel.summaryResource)
    val pauseListSelectionState by collectStateFlowAsState(stateFlow = pauseListViewModel.selectionState)
    val pauseListTopBarType by collectStateFlowAsState(stateFlow = pauseListViewModel.topBarType)
    // The paged flow is collected first and then turned into LazyPagingItems, which the pause list
    // screen consumes.
    val pauseLazyItems = collectFlowAsState(pauseListViewModel.pausesPaged)
    val pauseListItems = pauseLazyItems.collectAsLazyPagingItems()
    // While selection mode is active, the subtitle reads as the selected-count string built from
    // itemsSelected; otherwise it is null, so the scaffold falls back to the task time.
    val pauseSubtitle = if (pauseListSelectionState.activated) {
        stringResource(ResourceIds.selectedCount, pauseListSelectionState.itemsSelected)
    } else {
        null
    }
    // While selecting, the title shows num1 as a duration in the user's export duration format.
    // The !! assumes summaryResource already holds data whenever a selection is active. Because
    // the view state is read through its delegate inside derivedStateOf, changes to it are tracked
    // as well.
    val pauseSelectionTitle by remember(pauseListSelectionState) {
        derivedStateOf {
            if (pauseListSelectionState.activated) {
                DateTimeHelper.formatDuration(
                    duration = pauseListViewState.get()!!.userSettings.exportFormatDuration,
                    durationMillis = pauseListSelectionState.num1,
                )
            } else {
                null
            }
        }
    }
    // Priority is ActionMode, then Search, then Up. For example, an active selection during a
    // search still shows ActionMode.
    val pauseTopBarType by remember(pauseListSelectionState) {
        derivedStateOf {
            if (pauseListSelectionState.activated) {
                AppBarType.ActionMode
            } else if (pauseListTopBarType == AppBarType.Search) {
                AppBarType.Search
            } else {
                AppBarType.Up
            }
        }
    }
    // Normal pause actions are search and add pause. The set is remembered without keys, so its
    // lambdas keep the task id of the first composition.
    val pauseListActions = remember {
        ActionSet(
            actions = listOf(
                ActionItem(
                    titleResId = ResourceIds.search,
                    iconResId = AppIcons.search,
                    onClick = { pauseListViewModel.onEvent(UiEvent.OpenSearch) },
                ),
                ActionItem(
                    titleResId = ResourceIds.addPause,
                    iconResId = AppIcons.add,
                    onClick = { onEvent(UiEvent.Navigate(PausesCreateDestination(wrapper.task.id))) },
                ),
            ),
        )
    }
    // Selection actions are a confirmed delete, which calls submit on the view model, and select
    // all.
    val pauseListActionsSelection = remember {
        ActionSet(
            actions = listOf(
                ActionItem(
                    titleResId = ResourceIds.delete,
                    iconResId = AppIcons.delete,
                    showConfirmation = true,
                    overflowTitleResId = ResourceIds.delete,
                    overflowIconResId = ResourceIds.deletePausesMessage,
                    onClick = { pauseListViewModel.submit() },
                ),
                ActionItem(
                    titleResId = ResourceIds.selectAll,
                    iconResId = AppIcons.selectAll,
                    onClick = { pauseListViewModel.onEvent(SelectionListEvent.SelectAll) },
                ),
            ),
        )
    }
    // Swaps between the selection set and the normal set as selection mode turns on and off, so
    // the scaffold never shows both sets.
    val pauseActions by remember(pauseListSelectionState) {
        derivedStateOf {
            if (pauseListSelectionState.activated) {
                pauseListActionsSelection
            } else {
                pauseListActions
            }
        }
    }

    // Every back press on this tab goes to the view model, which decides whether to leave
    // selection or search. No decision is made here.
    val pauseOnBackAction by remember(pauseListSelectionState) {
        derivedStateOf<() -> Unit> { { pauseListViewModel.onBackPressed() } }
    }
    // Wrapping the button lambda in a remembered derivedStateOf keeps one lambda instance across
    // recompositions. The scaffold therefore gets the same floating button content each time.
    val pauseContentLambda by remember {
        derivedStateOf<@Composable () -> Unit> {
            {
                AddButton(
                    listState = pauseListState,
                    onClick = { onEvent(UiEvent.Navigate(PausesCreateDestination(wrapper.task.id))) },
                )
            }
        }
    }

    // Expense tab state, built the same way as the pause tab but with its own view model, flows
    // and destinations.
    val expenseListViewModel = hiltViewModel<ExpenseListViewModel>()
    // Started once and kept for the lifetime of the composition, this collector forwards expense
    // view model events to onEvent.
    LaunchedEffect(true) {
        expenseListViewModel.eventFlow.collect { onEvent(it) }
    }
    // Re-binds the expense list only when the task id changes.
    LaunchedEffect(wrapper.task.id) {
        expenseListViewModel.setTaskId(wrapper.task.id)
    }
    val expenseListState = expenseListViewModel.getTotals()
    val expenseListViewState by collectStateFlowAsState(stateFlow = expenseListViewModel.listState)
    val expenseListSelectionState by collectStateFlowAsState(stateFlow = expenseListViewModel.selectionState)
    val expenseListTopBarType by collectStateFlowAsState(stateFlow = expenseListViewModel.topBarType)
    val expenseLazyItems = collectFlowAsState(expenseListViewModel.pagedExpenses)
    val expenseListItems = expenseLazyItems.collectAsLazyPagingItems()
    // Selected-count subtitle while selecting, null otherwise.
    val expenseTitle = if (expenseListSelectionState.activated) {
        stringResource(ResourceIds.selectedCount, expenseListSelectionState.itemsSelected)
    } else {
        null
    }
    // While selecting, data1 is formatted as a price using the user's settings, and the !! expects
    // the list state to be loaded. Unlike the pause title, this remember is also keyed on the list
    // state.
    val expenseSelectionTitle by remember(expenseListViewState, expenseListSelectionState) {
        derivedStateOf {
            if (expenseListSelectionState.activated) {
                ValueUtils.formatPrice(
                    expenseListViewState.get()!!.userSettings,
                    expenseListSelectionState.data1,
                )
            } else {
                null
            }
        }
    }
    // Same priority as the pause tab (ActionMode, then Search, then Up), but the remember is
    // additionally keyed on the collected top bar type.
    val expenseTopBarType by remember(expenseListTopBarType, expenseListSelectionState) {
        derivedStateOf {
            if (expenseListSelectionState.activated) {
                AppBarType.ActionMode
            } else if (expenseListTopBarType == AppBarType.Search) {
                AppBarType.Search
            } else {
                AppBarType.Up
            }
        }
    }
    // Normal expense actions are search and add expense, remembered once with the first
    // composition's task id.
    val expenseListActions = remember {
        ActionSet(
            actions = listOf(
                ActionItem(
                    titleResId = ResourceIds.search,
                    iconResId = AppIcons.search,
                    onClick = { expenseListViewModel.onEvent(UiEvent.OpenSearch) },
                ),
                ActionItem(
                    titleResId = ResourceIds.addExpense,
                    iconResId = AppIcons.add,
                    onClick = { onEvent(UiEvent.Navigate(ExpensesCreateDestination(wrapper.task.id))) },
                ),
            ),
        )
    }
    // Selection actions are a confirmed delete, which calls deleteSelected, and select all.
    val expenseListActionsSelection = remember {
        ActionSet(
            actions = listOf(
                ActionItem(
                    titleResId = ResourceIds.delete,
                    iconResId = AppIcons.delete,
                    showConfirmation = true,
                    overflowTitleResId = ResourceIds.delete,
                    overflowIconResId = ResourceIds.deleteExpensesMessage,
                    onClick = { expenseListViewModel.deleteSelected() },
                ),
                ActionItem(
                    titleResId = ResourceIds.selectAll,
                    iconResId = AppIcons.selectAll,
                    onClick = { expenseListViewModel.onEvent(SelectionListEvent.SelectAll) },
                ),
            ),
        )
    }
    // Chooses the selection actions while selection mode is active and the normal ones otherwise.
    val expenseActions by remember(expenseListSelectionState) {
        derivedStateOf {
            if (expenseListSelectionState.activated) {
                expenseListActionsSelection
            } else {
                expenseListActions
            }
        }
    }

    // Back presses on the expenses tab are always handed to the expense view model.
    val expenseOnBackAction by remember(expenseListSelectionState) {
        derivedStateOf<() -> Unit> { { expenseListViewModel.onBackPressed() } }
    }
    // A single remembered floating add button that opens expense creation for the task.
    val expenseContentLambda by remember {
        derivedStateOf<@Composable () -> Unit> {
            {
                AddButton(
                    listState = expenseListState,
                    onClick = { onEvent(UiEvent.Navigate(ExpensesCreateDestination(wrapper.task.id))) },
                )
            }
        }
    }

    // Note tab state, matching the other list tabs with the note view model.
    val noteListViewModel = hiltViewModel<NoteListViewModel>()
    // Collects note view model events once for the lifetime of the composition and forwards them
    // to onEvent.
    LaunchedEffect(true) {
        noteListViewModel.eventFlow.collect { onEvent(it) }
    }
    // Re-binds the note list when the task id changes.
    LaunchedEffect(wrapper.task.id) {
        noteListViewModel.setTaskId(wrapper.task.id)
    }
    val noteListState = noteListViewModel.getTotals()
    val noteListViewState by collectStateFlowAsState(stateFlow = noteListViewModel.uiState)
    val noteListSelectionState by collectStateFlowAsState(stateFlow = noteListViewModel.selectionState)
    val noteListTopBarType by collectStateFlowAsState(stateFlow = noteListViewModel.topBarType)
    val noteLazyItems = collectFlowAsState(noteListViewModel.notesPaged)
    val noteListItems = noteLazyItems.collectAsLazyPagingItems()
    // Selected-count subtitle while selecting, null otherwise.
    val noteTitle = if (noteListSelectionState.activated) {
        stringResource(ResourceIds.selectedCount, noteListSelectionState.itemsSelected)
    } else {
        null
    }
    // Notes show no summary of the selection
    val noteSelectionTitle by remember {
        // Always null, so the notes page never provides a selection title of its own.
        derivedStateOf { null }
    }
    // ActionMode while selecting, then Search, otherwise Up. The remember is keyed on both the
    // selection state and the bar type.
    val noteTopBarType by remember(noteListSelectionState, noteListTopBarType) {
        derivedStateOf {
            if (noteListSelectionState.activated) {
                AppBarType.ActionMode
            } else if (noteListTopBarType == AppBarType.Search) {
                AppBarType.Search
            } else {
                AppBarType.Up
            }
        }
    }
    // Normal note actions are search and add note, remembered once with the first composition's
    // task id.
    val noteListActions = remember {
        ActionSet(
            actions = listOf(
                ActionItem(
                    titleResId = ResourceIds.search,
                    iconResId = AppIcons.search,
                    onClick = { noteListViewModel.onEvent(UiEvent.OpenSearch) },
                ),
                ActionItem(
                    titleResId = ResourceIds.addNote,
                    iconResId = AppIcons.add,
                    onClick = { onEvent(UiEvent.Navigate(NotesCreateDestination(wrapper.task.id))) },
                ),
            ),
        )
    }
    // Selection actions are a confirmed delete, which calls deleteSelectedNotes, and select all.
    val noteListActionsSelection = remember {
        ActionSet(
            actions = listOf(
                ActionItem(
                    titleResId = ResourceIds.delete,
                    iconResId = AppIcons.delete,
                    showConfirmation = true,
                    overflowTitleResId = ResourceIds.delete,
                    overflowIconResId = ResourceIds.deleteNotesMessage,
                    onClick = { noteListViewModel.deleteSelectedNotes() },
                ),
                ActionItem(
                    titleResId = ResourceIds.selectAll,
                    iconResId = AppIcons.selectAll,
                    onClick = { noteListViewModel.onEvent(SelectionListEvent.SelectAll) },
                ),
            ),
        )
    }
    // Switches the note actions with selection mode.
    val noteActions by remember(noteListSelectionState) {
        derivedStateOf {
            if (noteListSelectionState.activated) {
                noteListActionsSelection
            } else {
                noteListActions
            }
        }
    }

    // Back presses on the notes tab are always handed to the note view model.
    val noteOnBackAction by remember(noteListSelectionState) {
        derivedStateOf<() -> Unit> { { noteListViewModel.onBackPressed() } }
    }
    // Remembered floating add button that opens note creation for the task.
    val noteContentLambda by remember {
        derivedStateOf<@Composable () -> Unit> {
            {
                AddButton(
                    listState = noteListState,
                    onClick = { onEvent(UiEvent.Navigate(NotesCreateDestination(wrapper.task.id))) },
                )
            }
        }
    }

    // Details tab actions. Edit opens the task editor. Delete always sits in the overflow menu,
    // asks for confirmation and then calls onDelete, which TaskTabsHost wires to
    // syncTimerWithTask.
    val taskActions = remember {
        ActionSet(
            actions = listOf(
                ActionItem(
                    titleResId = ResourceIds.edit,
                    iconResId = AppIcons.edit,
                    onClick = { onEvent(UiEvent.Navigate(TasksEditDestination(wrapper.task.id))) },
                ),
                ActionItem(
                    titleResId = ResourceIds.delete,
                    iconResId = AppIcons.delete,
                    overflowMode = OverflowMode.ALWAYS_OVERFLOW,
                    showConfirmation = true,
                    overflowTitleResId = ResourceIds.delete,
                    overflowIconResId = ResourceIds.deleteTaskMessage,
                    onClick = { onDelete() },
                ),
            ),
        )
    }

    // The order of this list is the pager's page order: details, pauses, expenses, notes. The list
    // is rebuilt on each composition, so every page reflects the newest states. The details page
    // has no selection or search, and its back action always pops the back stack.
    val tabItems = listOf(
        TabViewPage(
            ResourceIds.details,
            type = AppBarType.Up,
            topBarElevation = 0.dp,
            actionItems = taskActions,
            onCancel = { onEvent(UiEvent.PopBackStack) },
            content = { renderTaskDetails(wrapper, taskTabsViewState.userSettings, onEvent) },
        ),
        TabViewPage(
            ResourceIds.pauses,
            pauseSubtitle,
            pauseSelectionTitle,
            pauseTopBarType,
            0.dp,
            pauseActions,
            3,
            onCancel = pauseOnBackAction,
            floatingActionButton = pauseContentLambda,
            searchTextState = pauseListViewState.get()?.search,
            onSearchChange = { pauseListViewModel.onEvent(UiEvent.SearchChanged(it)) },
            onSearchClose = { pauseListViewModel.onEvent(UiEvent.CloseSearch()) },
            onSearchClicked = { pauseListViewModel.onEvent(UiEvent.OpenSearch) },
            content = {
                SelectionListScreen(
                    wrapper.task.id,
                    pauseListState,
                    pauseListViewState,
                    pauseListSelectionState,
                    pauseListItems,
                    pauseListTopBarType,
                    { pauseListViewModel.onItemClicked(it) },
                    { pauseListViewModel.onItemSelected(it) },
                    onEvent,
                )
            },
        ),
        TabViewPage(
            ResourceIds.expenses,
            expenseTitle,
            expenseSelectionTitle,
            expenseTopBarType,
            0.dp,
            expenseActions,
            3,
            onCancel = expenseOnBackAction,
            floatingActionButton = expenseContentLambda,
            searchTextState = expenseListViewState.get()?.search,
            onSearchChange = { expenseListViewModel.onEvent(UiEvent.SearchChanged(it)) },
            onSearchClose = { expenseListViewModel.onEvent(UiEvent.CloseSearch()) },
            onSearchClicked = { expenseListViewModel.onEvent(UiEvent.OpenSearch) },
            content = {
                ExpenseListScreen(
                    wrapper.task.id,
                    expenseListState,
                    expenseListViewState,
                    expenseListSelectionState,
                    expenseListItems,
                    expenseListTopBarType,
                    { expenseListViewModel.onItemClick(it) },
                    { expenseListViewModel.onItemLongClick(it) },
                    onEvent,
                )
            },
        ),
        TabViewPage(
            ResourceIds.notes,
            noteTitle,
            noteSelectionTitle,
            noteTopBarType,
            0.dp,
            noteActions,
            3,
            onCancel = noteOnBackAction,
            floatingActionButton = noteContentLambda,
            searchTextState = noteListViewState.get()?.search,
            onSearchChange = { noteListViewModel.onEvent(UiEvent.SearchChanged(it)) },
            onSearchClose = { noteListViewModel.onEvent(UiEvent.CloseSearch()) },
            onSearchClicked = { noteListViewModel.onEvent(UiEvent.OpenSearch) },
            content = {
                NotesListContent(
                    wrapper.task.id,
                    noteListState,
                    noteListViewState,
                    noteListSelectionState,
                    noteListItems,
                    noteListTopBarType,
                    { noteListViewModel.onItemClicked(it) },
                    { noteListViewModel.onItemLongClicked(it) },
                    onEvent,
                )
            },
        ),
    )

    // Without a tab title the top bar shows the project and the task number
    val title = tabItems[taskTabsPagerState.currentPage].title
        ?: "${wrapper.project?.title} (${stringResource(ResourceIds.task)} #${wrapper.number})"
    // A page that gives no subtitle gets the formatted task time computed at the top of this
    // function.
    val subtitle = tabItems[taskTabsPagerState.currentPage].subtitle ?: deleteTime
    // Every scaffold setting is read from the page at currentPage, so the bar, actions, back
    // handling, search and floating button change together when the pager settles on another page.
    // A null search text becomes an empty query.
    AppScaffold(
        title = title,
        subtitle = subtitle,
        topBarType = tabItems[taskTabsPagerState.currentPage].type,
        elevation = tabItems[taskTabsPagerState.currentPage].topBarElevation,
        actions = tabItems[taskTabsPagerState.currentPage].actionItems,
        onBackClick = tabItems[taskTabsPagerState.currentPage].onCancel,
        floatingActionButton = tabItems[taskTabsPagerState.currentPage].floatingActionButton,
        searchQuery = tabItems[taskTabsPagerState.currentPage].searchTextState.orEmpty(),
        onSearchChange = tabItems[taskTabsPagerState.currentPage].onSearchChange,
        onSearchClose = tabItems[taskTabsPagerState.currentPage].onSearchClose,
    ) { _ ->
        TabPager(
            taskTabsPagerState,
            tabItems,
            { index -> taskTabsScope.launch { taskTabsPagerState.animateScrollToPage(index) } },
            content = { page -> tabItems[page].content() },
        )
    }
}
