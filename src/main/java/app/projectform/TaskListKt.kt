/*
 * Builds the task list screen with Jetpack Compose; the file-level opt-in is needed for the
 * experimental Material bottom sheet APIs used below. TaskListRoute collects state flows and a
 * paged task flow from a Hilt view model. From the selection state it derives the top bar title,
 * subtitle, bar type and action set, then hands everything to TaskListScreen inside the app
 * scaffold. TaskListScreen shows a loading indicator until the state resource is Success, then
 * draws the summary bar, an optional tag selection dialog and the paged SelectionList built from
 * TaskItemDateRange, TaskListItem and TaskListPlaceholder. The only MutableState passed between
 * route and screen is showTagSelection: the route's tags action sets it, and dismissing the dialog
 * clears it and the selection.
 */
@file:OptIn(ExperimentalMaterialApi::class)

package app.projectform

import android.text.format.DateUtils
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.material.fade
import com.google.accompanist.placeholder.material.placeholder
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.SelectionListEvent
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.data.dtos.TaskCounterDto
import com.quadedor.apps.timesheet.data.dtos.TaskListItemDto
import com.quadedor.apps.timesheet.ui.common.list.SelectionList
import app.ui.AppScaffold as ListScaffold
import app.ui.LoadingIndicator
import app.ui.rememberFlowWithLifecycle
import app.ui.rememberStateWithLifecycle
import app.ui.text.AutoResizeText as AutoSizeText
import app.placeholder.text.styledText as PrimaryText
import app.placeholder.text.iconText as SecondaryText
import app.ui.text.TitleText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tasks.TaskListState as TaskListData
import app.filters.TaskListParams as SelectionArgs
import app.destinations.ExportDestination
import app.destinations.TasksFilterDestination as TaskFilterDestination
import app.destinations.TasksCreateDestination as TaskFormDestination
import com.quadedor.apps.timesheet.R
import app.model.ListSelectionState as SelectionState
import app.profileform.TagSelectionScreen as TagSelectionDialog
import tags.TagChips
import app.theme.Accent
import app.theme.billed
import app.theme.breakText
import app.theme.divider
import app.theme.iconTint
import app.theme.listItemBackground
import app.theme.listItemText
import app.theme.paid
import app.theme.unbilled
import app.actionbar.OverflowPolicy as OverflowMode
import app.actionbar.ActionItem as TopBarAction
import app.actionbar.ActionSet as TopBarActions
import app.actionbar.FilterGroup as TopBarSubMenu
import app.actionbar.FilterItem as TopBarSubMenuItem
import app.actionbar.AppBarType as TopBarType
import app.core.DateTimeHelper
import app.core.ValueUtils
import app.sellaren.ui.TaskListViewModel

/**
 * Entry composable for the task list destination. Navigation and view model events leave through
 * onEvent, while item clicks, long clicks, search changes and back presses go to the view model.
 */
@Composable
fun TaskListRoute(
    onEvent: (UiEvent) -> Unit,
) {
    // hiltViewModel takes the view model from the current ViewModelStoreOwner, so the same
    // instance survives recomposition and configuration changes.
    val viewModel: TaskListViewModel = hiltViewModel()
    // The scroll state is created here rather than in TaskListScreen. That screen composes
    // SelectionList only in its Success branch, so state remembered there would be dropped
    // whenever the resource goes back to Loading.
    val listState = rememberLazyListState()
    // These four values are collected with lifecycle awareness; reading them through delegates
    // recomposes this function whenever any of them emits.
    val stateResource by rememberStateWithLifecycle(viewModel.taskListState)
    val selectionState by rememberStateWithLifecycle(viewModel.selectionState)
    val counter by rememberStateWithLifecycle(viewModel.taskCounter)
    val topBarType by rememberStateWithLifecycle(viewModel.topBarType)
    // The paged flow is also collected with lifecycle awareness and turned into LazyPagingItems,
    // which SelectionList reads page by page as rows are displayed.
    val list = rememberFlowWithLifecycle(viewModel.pagedTasks).collectAsLazyPagingItems()
    // The constant key starts the collector once when the route enters composition and cancels it
    // when the route leaves; each view model event is forwarded unchanged to the caller.
    LaunchedEffect(true) {
        viewModel.eventFlow.collect { onEvent(it) }
    }
    // rememberSaveable keeps the dialog flag through configuration changes, so an open tag dialog
    // is shown again after a rotation.
    val showTagSelection = rememberSaveable { mutableStateOf(false) }
    // In selection mode the title is selected_count formatted with the number of selected items,
    // so three selected rows give the string with 3; otherwise the plain tasks title is shown.
    val title = if (selectionState.activated) {
        stringResource(R.string.selected_count, selectionState.itemsSelected)
    } else {
        stringResource(R.string.tasks)
    }
    // Keyed on both states so the text is rebuilt when either changes. The subtitle stays empty
    // while no selection is active, and also before data has loaded, because get() then yields
    // null.
    val subTitle by remember(stateResource, selectionState) {
        derivedStateOf {
            val data = stateResource.get()
            if (selectionState.activated && data != null) {
                // num1 and num2 are passed in the same positions that counter.durationTotal and
                // counter.durationRel take further down, formatted with the user's
                // relative-duration and format settings.
                val duration = DateTimeHelper.formatDurationSelected(
                    data.userSettings.appearanceDurationRel,
                    data.userSettings.exportFormatDuration,
                    selectionState.num1,
                    selectionState.num2
                )
                // data1 and data2 are formatted through the user settings. The result joins both
                // parts with " | ", so a duration text D and an amount text A become "D | A".
                val salary = ValueUtils.formatAmount(data.userSettings, selectionState.data1, selectionState.data2)
                "$duration | $salary"
            } else {
                ""
            }
        }
    }
    // Action mode replaces whatever bar type the view model reports for as long as a selection is
    // active; without a selection the view model's type passes through.
    val currentTopBarType by remember(selectionState) {
        derivedStateOf {
            if (selectionState.activated) {
                TopBarType.ActionMode
            } else {
                topBarType
            }
        }
    }
    // Tags, report and export are disabled only when the profile has teams activated and more than
    // one item is selected. With teams on, 2 selected gives false and 1 selected gives true. With
    // no profile, for example before data loads, the result is always true.
    val specialActionsEnabled by remember(stateResource, selectionState) {
        derivedStateOf {
            val profile = stateResource.get()?.profile
            !(profile != null && profile.activatedTeams && selectionState.itemsSelected > 1)
        }
    }

    // Remembered without keys, so this action set is built once and its lambdas keep the viewModel
    // and onEvent captured on the first composition.
    val topBarActions = remember {
        // Search goes to the view model. Filter navigates with argument 1, while
        // emitSearchNavigation uses 0. New task opens the same create route as the floating action
        // button.
        TopBarActions(
            listOf(
                TopBarAction(
                    R.string.search,
                    R.drawable.ic_search,
                    onClick = {
                        viewModel.onEvent(UiEvent.OpenSearch)
                    },
                ),
                TopBarAction(
                    R.string.filter,
                    R.drawable.ic_filter,
                    onClick = {
                        onEvent(UiEvent.Navigate(TaskFilterDestination(1)))
                    },
                ),
                TopBarAction(
                    R.string.new_task,
                    R.drawable.ic_add,
                    onClick = {
                        onEvent(UiEvent.Navigate(TaskFormDestination.createRoute()))
                    },
                )
            )
        )
    }

    // Rebuilt when the resource or selection changes. That keeps the report and export lambdas
    // holding the current values and the enabled flags following specialActionsEnabled.
    val selectionActions by remember(stateResource, selectionState) {
        derivedStateOf {
            // The status submenu sends one of five fixed status keys to updateStatus. Tags stays
            // on the bar and only raises showTagSelection. Select all, report, export and delete
            // always sit in the overflow menu, and delete asks for confirmation before
            // deleteSelected runs.
            TopBarActions(
                listOf(
                    TopBarSubMenu(
                        R.string.status,
                        R.drawable.ic_status,
                        items = listOf(
                            TopBarSubMenuItem(
                                R.string.status_unpaid,
                                onClick = {
                                    viewModel.updateStatus("status_unpaid")
                                },
                            ),
                            TopBarSubMenuItem(
                                R.string.status_billed,
                                onClick = {
                                    viewModel.updateStatus("status_billed")
                                },
                            ),
                            TopBarSubMenuItem(
                                R.string.status_paid,
                                onClick = {
                                    viewModel.updateStatus("status_paid")
                                },
                            ),
                            TopBarSubMenuItem(
                                R.string.status_not_billed,
                                onClick = {
                                    viewModel.updateStatus("status_not_billed")
                                },
                            ),
                            TopBarSubMenuItem(
                                R.string.status_not_billable,
                                onClick = {
                                    viewModel.updateStatus("status_not_billable")
                                },
                            )
                        )
                    ),
                    TopBarAction(
                        R.string.tags,
                        R.drawable.ic_tag,
                        OverflowMode.NEVER_OVERFLOW,
                        enabled = specialActionsEnabled,
                        onClick = {
                            showTagSelection.value = true
                        },
                    ),
                    TopBarAction(
                        R.string.select_all,
                        R.drawable.ic_select_all,
                        OverflowMode.ALWAYS_OVERFLOW,
                        onClick = {
                            viewModel.onEvent(SelectionListEvent.SelectAll)
                        },
                    ),
                    TopBarAction(
                        R.string.report,
                        R.drawable.ic_report,
                        OverflowMode.ALWAYS_OVERFLOW,
                        enabled = specialActionsEnabled,
                        onClick = {
                            navigateToReport(onEvent, stateResource, selectionState)
                        }
                    ),
                    TopBarAction(
                        R.string.export,
                        R.drawable.ic_export,
                        OverflowMode.ALWAYS_OVERFLOW,
                        enabled = specialActionsEnabled,
                        onClick = {
                            navigateToExport(onEvent, stateResource, selectionState)
                        },
                    ),
                    TopBarAction(
                        R.string.delete,
                        R.drawable.ic_delete,
                        OverflowMode.ALWAYS_OVERFLOW,
                        requiresConfirmation = true,
                        confirmTitle = R.string.delete,
                        confirmMessage = R.string.delete_confirmation,
                        onClick = {
                            viewModel.deleteSelected()
                        },
                    )
                )
            )
        }
    }

    // Chooses which action set the scaffold shows; without a selection the search, filter and new
    // task actions built once above are used.
    val selectedActions by remember(selectionState) {
        derivedStateOf {
            if (selectionState.activated) selectionActions else topBarActions
        }
    }

    // The scaffold's content padding is discarded by the `_` parameter, so TaskListScreen lays
    // itself out without it. Back navigation goes to the view model. The clearSelection passed
    // below calls onBackPressed only while a selection is active, so closing the tag dialog with
    // nothing selected triggers no back action.
    ListScaffold(
        title = title,
        subtitle = subTitle,
        topBarType = currentTopBarType,
        elevation = 0.dp,
        actions = selectedActions,
        onEvent = onEvent,
        onNavigationClick = { viewModel.onBackPressed() },
        floatingActionButton = {
            FloatingActionButton(
                onClick = { onEvent(UiEvent.Navigate(TaskFormDestination.createRoute())) }
            ) {
                // The new_task string doubles as the content description, so accessibility
                // services announce the same label as the top bar action.
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_add),
                    contentDescription = stringResource(R.string.new_task)
                )
            }
        },
        onSearchChange = { query ->
            viewModel.onEvent(UiEvent.SearchChanged(query))
        },
        onSearchClose = {
            viewModel.onEvent(UiEvent.CloseSearch())
        },
    ) { _ ->
        TaskListScreen(
            listState = listState,
            stateResource = stateResource,
            selectionState = selectionState,
            showTagSelection = showTagSelection,
            list = list,
            counter = counter,
            topBarType = topBarType,
            onItemClicked = { item ->
                viewModel.onItemClick(item)
            },
            onItemLongClicked = { item ->
                viewModel.onItemLongClick(item)
            },
            clearSelection = { if (selectionState.activated) viewModel.onBackPressed() },
            onEvent = onEvent
        )
    }
}

/**
 * Opens the filter destination with argument 0 and a flag that is true for a null or empty query.
 * A null query gives (0, true) and "abc" gives (0, false).
 */
private fun emitSearchNavigation(
    onEvent: (UiEvent) -> Unit,
    query: String?
) {
    onEvent(
        UiEvent.Navigate(TaskFilterDestination(0, query.isNullOrEmpty()))
    )
}

/**
 * Reports are made on the export screen, scoped to the list's project; before data has loaded the
 * project is null, so the export covers every project.
 */
private fun navigateToReport(
    onEvent: (UiEvent) -> Unit,
    stateResource: Resource<TaskListData>,
    selectionState: SelectionState
) {
    val data = stateResource.get()
    onEvent(UiEvent.Navigate(ExportDestination(data?.projectId)))
}

/**
 * Builds the same export destination as the report action, using the loaded project id, or null
 * before data has loaded.
 */
private fun navigateToExport(
    onEvent: (UiEvent) -> Unit,
    stateResource: Resource<TaskListData>,
    selectionState: SelectionState
) {
    val data = stateResource.get()
    onEvent(UiEvent.Navigate(ExportDestination(data?.projectId)))
}

/**
 * The flag is cleared first so the dialog leaves composition on the next frame. Then
 * clearSelection runs, which in the route leaves selection mode only when one is active.
 */
private fun hideTagSelectionAndClear(
    showTagSelection: MutableState<Boolean>,
    clearSelection: () -> Unit
) {
    showTagSelection.value = false
    clearSelection()
}

/**
 * Holds no state of its own beyond the defaulted bottom sheet state; everything else comes from
 * the caller. The route passes neither projectId nor searching, so there the project count label
 * can appear, item titles are shown, and the summary bar's sheet toggle stays hidden.
 */
@Composable
fun TaskListScreen(
    projectId: String? = null,
    searchText: String? = null,
    listState: LazyListState,
    stateResource: Resource<TaskListData>,
    selectionState: SelectionState,
    showTagSelection: MutableState<Boolean>,
    list: LazyPagingItems<TaskListItemDto>,
    counter: TaskCounterDto,
    topBarType: TopBarType,
    onItemClicked: (TaskListItemDto) -> Unit,
    onItemLongClicked: (TaskListItemDto) -> Unit,
    clearSelection: () -> Unit,
    searching: Boolean = false,
    bottomSheetScaffoldState: BottomSheetScaffoldState = rememberBottomSheetScaffoldState(),
    onEvent: (UiEvent) -> Unit
) {
    // The context is needed by DateTimeHelper.formatDateRange for periods that are shown as a date
    // range.
    val context = LocalContext.current
    Column {
        // Any resource that is neither Loading nor Success leaves this Column empty.
        if (stateResource is Resource.Loading) {
            LoadingIndicator(modifier = Modifier.fillMaxSize())
        } else if (stateResource is Resource.Success) {
            // Within this branch get() is used without a null check, unlike the nullable calls in
            // the route.
            val baseState = stateResource.get()
            // For the other periods the label is the filter's own string resource. For the range
            // periods, periodStart and periodEnd are parsed and formatted with the context.
            val title = buildAnnotatedString {
                val period = baseState.taskFilter.period
                // periods "12" and "13" are shown as their date range
                if (period != "12" && period != "13") {
                    append(stringResource(baseState.taskFilter.periodResource))
                } else {
                    append(
                        DateTimeHelper.formatDateRange(
                            context,
                            DateTimeHelper.parseDateTime(baseState.taskFilter.periodStart),
                            DateTimeHelper.parseDateTime(baseState.taskFilter.periodEnd)
                        )
                    )
                }
            }

            // The filter_all text is used only when status and type are both "all" and no projects
            // are picked; otherwise the active parts are joined with ", ".
            val filters = buildAnnotatedString {
                if (baseState.taskFilter.status == "all" && baseState.taskFilter.type == "all" && baseState.taskFilter.projectIds.isEmpty()) {
                    append(stringResource(R.string.filter_all))
                } else {
                    val options = mutableListOf<String>()
                    // The project part is left out when the screen is scoped to a projectId. With
                    // two project ids, status "all" and type "all", an unscoped screen shows the
                    // projects label with "(2)". A screen scoped to a project gets an empty
                    // options list, so the filter text is blank.
                    if (baseState.taskFilter.projectIds.isNotEmpty() && projectId.isNullOrEmpty()) {
                        options.add("${stringResource(R.string.projects)} (${baseState.taskFilter.projectIds.size})")
                    }
                    if (baseState.taskFilter.status != "all") {
                        options.add(stringResource(baseState.taskFilter.statusResource))
                    }
                    if (baseState.taskFilter.type != "all") {
                        options.add(stringResource(baseState.taskFilter.typeResource))
                    }
                    append(options.joinToString(separator = ", "))
                }
            }

            // The dialog can only open after data has loaded, because it sits in this branch. Its
            // config bundles project id, profile user, teams flag, search, task filter and the
            // current selection, so the dialog works on the selected items.
            if (showTagSelection.value) {
                val tagSelectionState = SelectionArgs(
                    baseState.projectId,
                    baseState.profile?.user,
                    baseState.profile?.activatedTeams,
                    baseState.search,
                    baseState.taskFilter,
                    selectionState
                )
                // On dismiss the dialog disappears and the selection is cleared through
                // hideTagSelectionAndClear; its own events go straight to onEvent.
                TagSelectionDialog(
                    config = tagSelectionState,
                    onDismiss = {
                        hideTagSelectionAndClear(
                            showTagSelection,
                            clearSelection
                        )
                    },
                    onEvent = onEvent
                )
            }

            // Footer totals are formatted from the counter with the same helpers and user settings
            // the route uses for the selection subtitle.
            val duration = DateTimeHelper.formatDurationSelected(
                baseState.userSettings.appearanceDurationRel,
                baseState.userSettings.exportFormatDuration,
                counter.durationTotal,
                counter.durationRel
            )
            val salary = ValueUtils.formatAmount(baseState.userSettings, counter.salaryTotal, counter.salaryRel)
            // isVisible follows searching, which defaults to false, so the sheet toggle is hidden
            // unless a caller passes true. Tapping the row sends projectId as the query, so an
            // unscoped screen navigates with the flag set to true.
            TaskSummaryBar(
                isVisible = searching,
                bottomSheetScaffoldState = bottomSheetScaffoldState,
                periodText = title.text,
                filterText = filters.text,
                totalDuration = duration,
                totalSalary = salary,
                doAction = {
                    emitSearchNavigation(onEvent, projectId)
                }
            )

            // The boolean is true while the bar is in search mode, and the icon and no_tasks
            // string are passed alongside. The three lambdas render TaskItemDateRange,
            // TaskListItem and TaskListPlaceholder. The date range picks the relative duration
            // from appearanceDurationRel, and item titles appear only when projectId is null or
            // blank.
            SelectionList(
                listState,
                selectionState,
                baseState.userSettings,
                list,
                topBarType == TopBarType.Search,
                R.drawable.ic_tasks,
                R.string.no_tasks,
                { item, settings ->
                    TaskItemDateRange(
                        item = item,
                        showBillableState = settings.appearanceDurationRel,
                        durationFormat = settings.exportFormatDuration
                    )
                },
                { item, settings ->
                    TaskListItem(
                        item = item,
                        showBillableState = projectId.isNullOrBlank(),
                        relativeDuration = settings.appearanceDurationRel,
                        durationFormat = settings.exportFormatDuration,
                        timeFormat = settings.exportFormatTime
                    )
                },
                { TaskListPlaceholder() },
                onItemClicked,
                onItemLongClicked
            )
        }
    }
}

/**
 * A row of three columns: a fixed 96 dp status and time column, a weighted content column, and a
 * right-aligned duration column. IntrinsicSize.Min height lets the left column's background and
 * fillMaxHeight stretch to the tallest column.
 */
@Composable
fun TaskListItem(
    item: TaskListItemDto,
    showBillableState: Boolean = true,
    relativeDuration: Boolean,
    durationFormat: String,
    timeFormat: String,
) {
    // Keyed on the settings and the item, so the duration text is formatted again only when one of
    // them changes, not on every recomposition.
    val durationText by remember(relativeDuration, durationFormat, item) {
        derivedStateOf {
            DateTimeHelper.formatDurationSelected(relativeDuration, durationFormat, item.durationTotal, item.durationRel)
        }
    }

    // Order matters because paid is checked first: a paid item gets the paid colour whatever its
    // billed flags. Billable and not billed gives unbilled, and billable and billed gives billed.
    // Anything not billable and not paid, for example billed true with billable false, gets no
    // visible triangle.
    val indicatorColor = when {
        item.paid -> MaterialTheme.colors.paid
        !item.billed && item.billable -> MaterialTheme.colors.unbilled
        item.billed && item.billable -> MaterialTheme.colors.billed
        else -> Color.Transparent
    }

    Row(
        modifier = Modifier
            .height(IntrinsicSize.Min)
            .fillMaxWidth()
    ) {
        // indicator for state
        Column(
            modifier = Modifier
                .background(color = MaterialTheme.colors.listItemBackground)
                .fillMaxHeight()
                .width(96.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The triangle sits at the start edge and the spacer pushes the note, expense and type
            // icons to the end of the 96 dp column.
            Row(
                modifier = Modifier
                    .padding(
                        start = 0.dp,
                        top = 0.dp,
                        end = 2.dp,
                        bottom = 0.dp
                    )
                    .fillMaxWidth()
            ) {
                TriangleIndicator(indicatorColor)
                Spacer(modifier = Modifier.weight(1f))
                // A null count is treated as zero, so the notes icon appears only for a positive
                // count; the expenses check below works the same way.
                if ((item.countNotes ?: 0) > 0) {
                    ChipLabel(
                        R.drawable.ic_note,
                        stringResource(R.string.notes)
                    )
                }
                if ((item.countExpenses ?: 0) > 0) {
                    ChipLabel(
                        R.drawable.ic_expense,
                        stringResource(R.string.expenses)
                    )
                }
                // Adds a type icon only for a positive type value.
                TypeChipIfCount(item.type)
            }
            // Start and end times go below the indicator row, with a day offset when the task
            // spans midnight.
            TaskTimeRange(item = item, timeFormat = timeFormat)
        }
        // content
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .weight(2f)
        ) {
            // weight(1f) gives the text block all the height not used by the tag chips, which
            // keeps TagChips at the bottom of the content column.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(
                        start = 8.dp,
                        top = 8.dp,
                        end = 4.dp,
                        bottom = 8.dp
                    )
            ) {
                // title
                if (showBillableState) {
                    // A null title falls back to "Unknown". A null colour becomes Color(0), whose
                    // ARGB value is fully transparent, so the title text would not be visible.
                    TitleText(
                        text = item.title ?: "Unknown",
                        maxLines = 2,
                        fontWeight = FontWeight.Bold,
                        color = Color(item.color ?: 0)
                    )
                }
                // Starts at 14 sp and may shrink down to 11 sp to fit within three lines; a null
                // description renders as empty text.
                AutoSizeText(
                    text = item.description ?: "",
                    autoSize = true,
                    fontSize = 14.sp,
                    maxLines = 3,
                    minFontSize = 11.sp,
                    softWrap = true
                )
            }
            TagChips(item.tags)
        }
        // duration
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(
                    start = 8.dp,
                    top = 8.dp,
                    end = 16.dp,
                    bottom = 8.dp
                ),
            horizontalAlignment = Alignment.End
        ) {
            // Shows either the total or the relative duration, chosen by relativeDuration inside
            // formatDurationSelected.
            Text(
                text = durationText,
                color = MaterialTheme.colors.listItemText,
                fontWeight = FontWeight.Bold,
                maxLines = 1
            )
            // The break line appears only when break time is positive and uses the plain
            // formatDuration, without the relative selection.
            if (item.durationBreaks > 0L) {
                Text(
                    text = DateTimeHelper.formatDuration(durationFormat, item.durationBreaks),
                    color = MaterialTheme.colors.breakText,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1
                )
            }
        }
    }
}

/**
 * Skeleton row with the same three-column layout as TaskListItem. The literal texts only set the
 * size of each placeholder block, and the fade placeholder covers them.
 */
@Composable
fun TaskListPlaceholder() {
    Row(
        modifier = Modifier
            .height(IntrinsicSize.Min)
            .fillMaxWidth()
    ) {
        // indicator for state
        Column(
            modifier = Modifier
                .background(color = MaterialTheme.colors.listItemBackground)
                .width(96.dp)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "00:00\n00:00",
                modifier = Modifier
                    .padding(8.dp)
                    .placeholder(
                        visible = true,
                        highlight = PlaceholderHighlight.fade(),
                    ),
            )
        }

        // content
        Column(
            modifier = Modifier.weight(2f)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 8.dp,
                        top = 8.dp,
                        end = 4.dp,
                        bottom = 8.dp
                    )
            ) {
                Text(
                    text = "Empty",
                    modifier = Modifier
                        .fillMaxWidth()
                        .placeholder(
                            visible = true,
                            highlight = PlaceholderHighlight.fade(),
                        ),
                )
            }
        }

        // duration
        Column(
            modifier = Modifier.padding(
                start = 8.dp,
                top = 8.dp,
                end = 16.dp,
                bottom = 8.dp
            ),
            horizontalAlignment = Alignment.End
        ) {
            Text(
                text = "00h 00m",
                modifier = Modifier.placeholder(
                    visible = true,
                    highlight = PlaceholderHighlight.fade(),
                ),
            )
        }
    }
}

/**
 * Row with a date range and a duration for one item, followed by a divider. showBillableState
 * picks durationRel over durationTotal, and the screen passes appearanceDurationRel for it.
 */
@Composable
fun TaskItemDateRange(
    item: TaskListItemDto,
    showBillableState: Boolean = false,
    durationFormat: String,
) {
    val context = LocalContext.current
    val duration = if (showBillableState) item.durationRel else item.durationTotal
    // A range that starts and ends on the same day gets FORMAT_ABBREV_MONTH; any longer range gets
    // FORMAT_ABBREV_ALL. Both are combined with weekday, date and abbreviated weekday flags.
    val rangeFormat = if (DateTimeHelper.daysBetween(item.start, item.end) == 0) {
        DateUtils.FORMAT_ABBREV_MONTH
    } else {
        DateUtils.FORMAT_ABBREV_ALL
    }
    val dateRange = DateUtils.formatDateRange(
        context,
        item.start,
        item.end,
        rangeFormat or DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_WEEKDAY
    )
    Row(
        modifier = Modifier
            .background(color = MaterialTheme.colors.listItemBackground)
            .fillMaxWidth()
            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = dateRange,
            modifier = Modifier.weight(1f),
            maxLines = 1
        )
        // The formatted duration is uppercased and right-aligned in the second half of the row.
        Text(
            text = DateTimeHelper.formatDuration(durationFormat, duration).uppercase(),
            modifier = Modifier.weight(1f),
            textAlign = TextAlign.End,
            maxLines = 1
        )
    }
    Divider(
        color = MaterialTheme.colors.divider,
        thickness = 1.dp
    )
}

/**
 * Icon button that flips the bottom sheet between expanded and collapsed, followed by a 1 dp
 * vertical divider.
 */
@Composable
private fun BottomSheetToggle(bottomSheetScaffoldState: BottomSheetScaffoldState) {
    val scope = rememberCoroutineScope()
    // Read during composition, so a change in the sheet state recomposes this and swaps both the
    // icon and its description.
    val isExpanded = bottomSheetScaffoldState.bottomSheetState.isExpanded
    val icon = if (isExpanded) {
        R.drawable.ic_expand_more
    } else {
        R.drawable.ic_expand_less
    }
    val contentDescription = if (isExpanded) {
        R.string.collapse
    } else {
        R.string.expand
    }
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .clickable {
                // The flag captured on the last composition decides the direction of the toggle.
                toggleBottomSheet(scope, isExpanded, bottomSheetScaffoldState)
            }
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(icon),
            contentDescription = stringResource(contentDescription),
            modifier = Modifier.size(24.dp)
        )
    }
    Divider(
        modifier = Modifier
            .fillMaxHeight()
            .width(1.dp),
        color = MaterialTheme.colors.divider
    )
}

/**
 * collapse and expand are suspend functions that animate the sheet, so they run in a launched
 * coroutine. A scope from rememberCoroutineScope is cancelled when the toggle leaves composition.
 */
private fun toggleBottomSheet(
    scope: CoroutineScope,
    isExpanded: Boolean,
    bottomSheetScaffoldState: BottomSheetScaffoldState
) {
    scope.launch {
        if (isExpanded) {
            bottomSheetScaffoldState.bottomSheetState.collapse()
        } else {
            bottomSheetScaffoldState.bottomSheetState.expand()
        }
    }
}

/**
 * Footer with the period and filter text on the left and totals on the right. The 60 dp row plus
 * two 1 dp dividers make the base 62 dp height.
 */
@Composable
fun TaskSummaryBar(
    isVisible: Boolean = false,
    bottomSheetScaffoldState: BottomSheetScaffoldState = rememberBottomSheetScaffoldState(),
    periodText: String,
    filterText: String,
    totalDuration: String,
    totalSalary: String,
    showBillableState: Boolean = false,
    expanded: Boolean = true,
    doAction: () -> Unit
) {
    val navigationBarPadding = WindowInsets.navigationBars.asPaddingValues()

    // while the sheet is collapsed the bar also covers the navigation bar inset
    val searchHeight by remember(navigationBarPadding) {
        // isCollapsed is read inside derivedStateOf, so sheet changes update the height even
        // though only the padding is a key. Visible and collapsed with a 48 dp navigation inset
        // gives 110 dp; otherwise the height is 62 dp.
        derivedStateOf {
            if (isVisible && bottomSheetScaffoldState.bottomSheetState.isCollapsed) {
                62.dp + navigationBarPadding.calculateBottomPadding()
            } else {
                62.dp
            }
        }
    }
    Column(
        modifier = Modifier
            .height(searchHeight)
            .background(color = MaterialTheme.colors.surface)
    ) {
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = MaterialTheme.colors.divider
        )
        Row(
            modifier = Modifier
                .height(60.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The sheet toggle appears only when isVisible is true, in front of the text row.
            if (isVisible) {
                BottomSheetToggle(bottomSheetScaffoldState)
            }
            // expanded defaults to true, so the row calls doAction on tap unless a caller passes
            // false.
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .clickable(enabled = expanded, onClick = doAction),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 8.dp, end = 8.dp, bottom = 8.dp)
                        .weight(1f),
                    verticalArrangement = Arrangement.Center
                ) {
                    // The period label sits in bold above the filter text, which is shown with a
                    // filter icon.
                    PrimaryText(periodText, FontWeight.Bold)
                    SecondaryText(filterText, icon = R.drawable.ic_filter)
                }
                Column(
                    modifier = Modifier.padding(start = 8.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.End
                ) {
                    // Duration and salary take showBillableState as their enabled flag, and it
                    // defaults to false.
                    PrimaryText(totalDuration, FontWeight.Bold, enabled = showBillableState)
                    SecondaryText(totalSalary, enabled = showBillableState)
                }
            }
        }
        Divider(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth(),
            color = MaterialTheme.colors.divider
        )
    }
}

/**
 * Draws only a 12 dp tinted icon; the text is used solely as its content description.
 */
@Composable
fun ChipLabel(
    icon: Int,
    text: String,
) {
    Icon(
        imageVector = ImageVector.vectorResource(icon),
        contentDescription = text,
        modifier = Modifier
            .padding(horizontal = 4.dp, vertical = 2.dp)
            .size(12.dp),
        tint = MaterialTheme.colors.iconTint
    )
}

/**
 * Zero or a negative type draws nothing; 1 uses ic_type_one and any larger value uses
 * ic_type_other, with "Type" as the description.
 */
@Composable
fun TypeChipIfCount(type: Int = 0) {
    if (type > 0) {
        val typeIcon = if (type == 1) R.drawable.ic_type_one else R.drawable.ic_type_other
        ChipLabel(typeIcon, "Type")
    }
}

/**
 * Start time on the first line and end time on the second. When the end falls on a later day, an
 * accent "+N " is inserted before the end time; a task ending two days after it started shows "+2
 * ".
 */
@Composable
fun TaskTimeRange(
    item: TaskListItemDto,
    timeFormat: String
) {
    val days = DateTimeHelper.daysBetween(item.start, item.end)
    val text = buildAnnotatedString {
        append(DateTimeHelper.formatToMinute(item.start, timeFormat))
        append("\n")
        if (days > 0) {
            withStyle(
                style = SpanStyle(
                    color = Accent,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                )
            ) {
                append("+$days ")
            }
        }
        append(DateTimeHelper.formatToMinute(item.end, timeFormat))
    }
    Text(
        text = text,
        modifier = Modifier.padding(
            start = 4.dp,
            top = 4.dp,
            end = 4.dp,
            bottom = 16.dp
        ),
        color = MaterialTheme.colors.listItemText,
        textAlign = TextAlign.End
    )
}

/**
 * Fills a 14 dp right triangle in the start corner. In left-to-right layouts its vertices are the
 * top-left, top-right and bottom-left points. In right-to-left layouts they mirror to the
 * bottom-right, top-left and top-right points, so the right angle sits at the top-right.
 */
@Composable
fun TriangleIndicator(
    color: Color = Color.Black,
) {
    val layoutDirection = LocalLayoutDirection.current
    Canvas(
        modifier = Modifier
            .height(14.dp)
            .width(14.dp)
    ) {
        val path = Path()
        if (layoutDirection == LayoutDirection.Rtl) {
            path.moveTo(size.width, size.height)
            path.lineTo(0f, 0f)
            path.lineTo(size.width, 0f)
        } else {
            path.moveTo(0f, 0f)
            path.lineTo(size.width, 0f)
            path.lineTo(0f, size.height)
        }
        // drawPath fills the path and closes it implicitly, so only two line segments are needed.
        drawPath(path, color)
    }
}
