/*
 * Builds a project screen with three swipeable tabs: details, the project's task list, and
 * statistics. ProjectTabsRoute gets the view model. ProjectTabsEntry then waits for user settings
 * and ProjectTabsScreen waits for the project. Each shows a loading indicator meanwhile and pops
 * the back stack on error. ProjectTaskTabs points a task-list view model and a dashboard view
 * model at the project id and builds one TabViewPage per tab, each with its own top-bar settings
 * and actions. It feeds the page the pager currently shows into a shared AppScaffold. The task
 * list's selection state switches that tab's title, subtitle, bar type and actions.
 */
package app.projects

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.compose.collectAsLazyPagingItems
import app.actionbar.ActionEntry
import app.actionbar.ActionItem
import app.actionbar.ActionSet
import app.actionbar.AppBarType
import app.actionbar.FilterGroup
import app.actionbar.FilterItem
import app.sellaren.ui.TaskListViewModel
import app.core.DateTimeHelper
import app.core.ValueUtils
import app.dashboard.DashboardViewModel
import app.destinations.ExportDestination
import app.destinations.ProjectsEditDestination
import app.destinations.ProjectsEditDestination as ProjectsSettingsDestination
import app.destinations.TasksCopyDestination
import app.destinations.TasksCreateDestination
import app.destinations.TasksFilterDestination
import app.di.component.AppIcons
import app.di.component.ResourceIds
import app.filters.TaskListParams
import app.model2.ProjectDetails
import app.projectform.TaskListScreen
import app.projectlist.TimerViewModel
import app.projects.state.ProjectTabsState
import app.statistics.ui.ProjectStatistics
import app.tabs.TabPager as TabPagerScreen
import app.tabs.TabViewPage
import app.ui.LoadingIndicator
import app.ui.AppScaffold
import app.ui.collectAsLifecycleState
import app.ui.rememberFlowWithLifecycle
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.SelectionListEvent
import com.quadedor.apps.timesheet.base.UiEvent
import kotlinx.coroutines.launch

/**
 * Navigation entry point that needs only the event callback. hiltViewModel resolves the view model
 * from the current owner, and it is handed down unchanged.
 */
@Composable
fun ProjectTabsRoute(
    onEvent: (UiEvent) -> Unit
) {
    val projectTabsViewModel: TimerViewModel = hiltViewModel()

    ProjectTabsEntry(
        projectTabsViewModel = projectTabsViewModel,
        onEvent = onEvent
    )
}

/**
 * Gates on user settings first. Loading shows a full-size spinner. Success passes the settings on,
 * and the !! throws if a Success holds null. Error and every other state fire PopBackStack
 * straight from composition. The project resource is collected here too but passed through
 * unchecked, for ProjectTabsScreen to branch on.
 */
@Composable
fun ProjectTabsEntry(
    projectTabsViewModel: TimerViewModel,
    onEvent: (UiEvent) -> Unit
) {
    val projectTabsViewState by projectTabsViewModel.userSettingsResource.collectAsLifecycleState()
    val projectTabsDataState by projectTabsViewModel.projectResource.collectAsLifecycleState()

    when (projectTabsViewState) {
        is Resource.Loading -> {
            LoadingIndicator(
                modifier = Modifier.fillMaxSize()
            )
        }

        is Resource.Success -> {
            // onDelete, which the details tab's delete action calls, is bound to the view model's
            // stopTimer.
            ProjectTabsScreen(
                projectTabsViewState = projectTabsViewState.get()!!,
                projectTabsDataState = projectTabsDataState,
                onDelete = projectTabsViewModel::stopTimer,
                onEvent = onEvent
            )
        }

        is Resource.Error -> {
            onEvent(UiEvent.PopBackStack)
        }

        else -> {
            onEvent(UiEvent.PopBackStack)
        }
    }
}

/**
 * Second gate, this time on the project itself. It has the same loading and pop-back branches as
 * ProjectTabsEntry, so only a loaded ProjectDetails reaches the tab layout.
 */
@Composable
fun ProjectTabsScreen(
    projectTabsViewState: ProjectTabsState,
    projectTabsDataState: Resource<ProjectDetails>,
    onDelete: () -> Unit,
    onEvent: (UiEvent) -> Unit
) {
    when (projectTabsDataState) {
        is Resource.Loading -> {
            LoadingIndicator(
                modifier = Modifier.fillMaxSize()
            )
        }

        is Resource.Success -> {
            ProjectTaskTabs(
                projectTabsViewState = projectTabsViewState,
                wrapper = projectTabsDataState.get(),
                onDelete = onDelete,
                onEvent = onEvent
            )
        }

        is Resource.Error -> {
            onEvent(UiEvent.PopBackStack)
        }

        else -> {
            onEvent(UiEvent.PopBackStack)
        }
    }
}

@Composable
fun ProjectTaskTabs(
    projectTabsViewState: ProjectTabsState,
    wrapper: ProjectDetails,
    onDelete: () -> Unit,
    onEvent: (UiEvent) -> Unit
) {
    val projectTabsScope = rememberCoroutineScope()
    // rememberPagerState reads this only as the initial page, so a later settings change does not
    // move the pager. Example: a stored value of 2 opens on statistics, because topTabItems is
    // ordered details, tasks, statistics.
    val defaultPageIndex by remember {
        derivedStateOf { projectTabsViewState.userSettings.appearanceDefaultProjectTab }
    }
    // Must equal the size of topTabItems, because currentPage indexes that list directly when
    // AppScaffold is configured.
    val defaultPageCount = 3
    val projectTabsPagerState =
        rememberPagerState(
            initialPage = defaultPageIndex,
            pageCount = { defaultPageCount }
        )
    val navigateToProjectEdit = {
        onEvent(UiEvent.Navigate(ProjectsEditDestination(wrapper.project.id)))
    }

    // Actions of the project details tab.
    val defaultProjectActions = ActionSet(
        actions = listOf(
            ActionItem(
                labelId = ResourceIds.edit_project,
                icon = AppIcons.ic_edit,
                onClick = navigateToProjectEdit
            ),
            ActionItem(
                labelId = ResourceIds.project_settings,
                icon = AppIcons.ic_settings,
                visible = !wrapper.isReadOnly,
                onClick = { onEvent(UiEvent.Navigate(ProjectsSettingsDestination(wrapper.project.id))) }
            ),
            ActionItem(
                labelId = ResourceIds.new_task,
                icon = AppIcons.ic_add,
                onClick = { onEvent(UiEvent.Navigate(TasksCreateDestination(wrapper.project.id))) }
            ),
            ActionItem(
                labelId = ResourceIds.delete,
                icon = AppIcons.ic_delete,
                visible = !wrapper.isReadOnly,
                confirm = true,
                confirmTitleId = ResourceIds.delete,
                confirmMessageId = ResourceIds.delete_project_message,
                onClick = { onDelete() }
            )
        )
    )

    // The LaunchedEffect below hands it the project id on first composition and again only when
    // that id changes.
    val projectTaskListViewModel: TaskListViewModel = hiltViewModel()

    LaunchedEffect(wrapper.project.id) {
        projectTaskListViewModel.setPeriod(wrapper.project.id)
    }

    // getTotals supplies the LazyListState that the task list and the floating button share, so
    // the button's label follows the list's scroll direction.
    val projectTaskListState = projectTaskListViewModel.getTotals()
    val projectTaskListViewState by projectTaskListViewModel.taskListState.collectAsLifecycleState()
    val projectTaskListCounterState by projectTaskListViewModel.taskCounter.collectAsLifecycleState()
    val projectTaskListTopBarType by projectTaskListViewModel.topBarType.collectAsLifecycleState()
    // The selection state drives the tasks tab's title, subtitle, bar type and action set, and it
    // keys several remembers below.
    val projectTaskListSelectionState by projectTaskListViewModel.selectionState.collectAsLifecycleState()
    // Paged tasks are collected only while the lifecycle is active, then exposed as
    // LazyPagingItems for the list.
    val projectTaskListItems =
        projectTaskListViewModel.pagedTasks.rememberFlowWithLifecycle().collectAsLazyPagingItems()

    // Keyed on a constant, so it starts once when this composable enters composition. It collects
    // the view model's events until the composable leaves, forwarding each event to the caller's
    // onEvent.
    LaunchedEffect(true) {
        projectTaskListViewModel.eventFlow.collect(UiEventCollector(onEvent))
    }

    // Tag-picker visibility survives configuration changes. The tags action sets it to true, and
    // TaskListScreen receives the mutable state itself, not its value.
    val projectTaskListShowTagSelection = rememberSaveable { mutableStateOf(false) }

    // In selection mode the title is the selected_count string formatted with itemsSelected, for
    // example 3. Otherwise it is null, which lets AppScaffold fall back to the project title.
    val projectTaskListTitle = if (projectTaskListSelectionState.activated) {
        stringResource(ResourceIds.selected_count, projectTaskListSelectionState.itemsSelected)
    } else {
        null
    }

    // This provider chooses the subtitle based on whether items are selected.
    val projectTaskListSubtitle by remember(projectTaskListViewState, projectTaskListSelectionState) {
        // Null unless selection is active and the view state holds data. Otherwise it joins two
        // parts with " | ": the selected duration, formatted from num1 and num2 with the user's
        // relative and export duration settings, and the amount, formatted from data1 and data2.
        // When this is null the scaffold shows the employer instead.
        derivedStateOf {
            if (projectTaskListSelectionState.activated && projectTaskListViewState.get() != null) {
                val appearanceDurationRel = projectTaskListViewState.get()!!.userSettings.appearanceDurationRel
                DateTimeHelper.formatDurationSelected(
                    appearanceDurationRel,
                    projectTaskListViewState.get()!!.userSettings.exportFormatDuration,
                    projectTaskListSelectionState.num1,
                    projectTaskListSelectionState.num2
                ) +
                        " | " +
                        ValueUtils.formatAmount(
                            projectTaskListViewState.get()!!.userSettings,
                            projectTaskListSelectionState.data1,
                            projectTaskListSelectionState.data2
                        )
            } else {
                null
            }
        }
    }

    // This provider chooses the top bar type based on selection mode or search.
    val projectTaskListTopBarTypeProvider by remember(projectTaskListTopBarType, projectTaskListSelectionState) {
        derivedStateOf {
            // Selection wins over search. If selection is active while the view model reports
            // Search, the bar is ActionMode; with neither, it is Up.
            when {
                projectTaskListSelectionState.activated -> AppBarType.ActionMode
                projectTaskListTopBarType == AppBarType.Search -> AppBarType.Search
                else -> AppBarType.Up
            }
        }
    }

    // Remembered without keys, so this set and the wrapper it captures are built once per entry
    // into composition. The search item goes through the view model; the other two navigate via
    // onEvent.
    val projectTaskListActions = remember {
        ActionSet(
            actions = listOf(
                ActionItem(
                    labelId = ResourceIds.search,
                    icon = AppIcons.ic_search,
                    onClick = { projectTaskListViewModel.onEvent(UiEvent.OpenSearch) }
                ),
                ActionItem(
                    labelId = ResourceIds.filter_tasks,
                    icon = AppIcons.ic_filter_tasks,
                    onClick = { onEvent(UiEvent.Navigate(TasksFilterDestination(1, false))) }
                ),
                ActionItem(
                    labelId = ResourceIds.new_task,
                    icon = AppIcons.ic_add,
                    onClick = { onEvent(UiEvent.Navigate(TasksCreateDestination(wrapper.project.id))) }
                )
            )
        )
    }

    // Rebuilt when the view or selection state changes, so the export and copy items capture
    // current values. Each status filter item passes a fixed status key to updateStatus. Export
    // and copy build TaskListParams from the view state's profile, project id, search and filter,
    // and add the selection. Each of those view-state fields is null when the state has no data.
    val projectTaskListActionsSelection = remember(projectTaskListViewState, projectTaskListSelectionState) {
        ActionSet(
            actions = listOf(
                FilterGroup(
                    labelId = ResourceIds.status_filter,
                    icon = AppIcons.ic_filter,
                    items = listOf(
                        FilterItem(
                            labelId = ResourceIds.status_unpaid,
                            onClick = { projectTaskListViewModel.updateStatus("status_unpaid") }
                        ),
                        FilterItem(
                            labelId = ResourceIds.status_billed,
                            onClick = { projectTaskListViewModel.updateStatus("status_billed") }
                        ),
                        FilterItem(
                            labelId = ResourceIds.status_paid,
                            onClick = { projectTaskListViewModel.updateStatus("status_paid") }
                        ),
                        FilterItem(
                            labelId = ResourceIds.status_not_billed,
                            onClick = { projectTaskListViewModel.updateStatus("status_not_billed") }
                        ),
                        FilterItem(
                            labelId = ResourceIds.status_not_billable,
                            onClick = { projectTaskListViewModel.updateStatus("status_not_billable") }
                        )
                    )
                ),
                ActionItem(
                    labelId = ResourceIds.tags,
                    icon = AppIcons.ic_tag,
                    overflowMode = ActionEntry.NEVER_OVERFLOW,
                    onClick = { projectTaskListShowTagSelection.value = true }
                ),
                ActionItem(
                    labelId = ResourceIds.select_all,
                    icon = AppIcons.ic_select_all,
                    onClick = { projectTaskListViewModel.onEvent(SelectionListEvent.SelectAll) }
                ),
                ActionItem(
                    labelId = ResourceIds.export,
                    icon = AppIcons.ic_export,
                    overflowMode = ActionEntry.ALWAYS_OVERFLOW,
                    onClick = {
                        onEvent(
                            UiEvent.Navigate(
                                ExportDestination(
                                    TaskListParams(
                                        userId = projectTaskListViewState.get()?.profile?.user,
                                        activatedTeams = projectTaskListViewState.get()?.profile?.activatedTeams,
                                        projectId = projectTaskListViewState.get()?.projectId,
                                        search = projectTaskListViewState.get()?.search,
                                        filter = projectTaskListViewState.get()?.taskFilter,
                                        selection = projectTaskListSelectionState
                                    )
                                )
                            )
                        )
                    }
                ),
                ActionItem(
                    labelId = ResourceIds.copy_tasks,
                    icon = AppIcons.ic_copy,
                    overflowMode = ActionEntry.ALWAYS_OVERFLOW,
                    onClick = {
                        onEvent(
                            UiEvent.Navigate(
                                TasksCopyDestination(
                                    TaskListParams(
                                        userId = projectTaskListViewState.get()?.profile?.user,
                                        activatedTeams = projectTaskListViewState.get()?.profile?.activatedTeams,
                                        projectId = projectTaskListViewState.get()?.projectId,
                                        search = projectTaskListViewState.get()?.search,
                                        filter = projectTaskListViewState.get()?.taskFilter,
                                        selection = projectTaskListSelectionState
                                    )
                                )
                            )
                        )
                    }
                ),
                ActionItem(
                    labelId = ResourceIds.delete,
                    icon = AppIcons.ic_delete,
                    confirm = true,
                    confirmTitleId = ResourceIds.delete,
                    confirmMessageId = ResourceIds.delete_tasks_message,
                    onClick = { projectTaskListViewModel.deleteSelected() }
                ),
            )
        )
    }

    // This provider chooses the appropriate ActionSet based on the ViewModel's selection state.
    val projectTaskListActionsProvider by remember(projectTaskListSelectionState) {
        derivedStateOf {
            if (projectTaskListSelectionState.activated) {
                projectTaskListActionsSelection
            } else {
                projectTaskListActions
            }
        }
    }

    // Back on the tasks tab always goes to the view model's onBackPressed rather than popping the
    // stack, unlike the other two tabs.
    val projectTaskListNavigateUp by remember(projectTaskListSelectionState) {
        derivedStateOf {
            { projectTaskListViewModel.onBackPressed() }
        }
    }

    // Remembered without keys. Each time it is invoked, the lambda builds a new
    // NavigateButtonContent on the shared list state and renders it.
    val projectTaskListFab by remember {
        derivedStateOf<@Composable () -> Unit> {
            {
                NavigateButtonContent(
                    onEvent = onEvent,
                    wrapper = wrapper,
                    listState = projectTaskListState
                ).renderButton()
            }
        }
    }

    // Feeds the statistics tab. Like the task list, it is pointed at the project only on first
    // composition and whenever the project id changes.
    val dashboardViewModel: DashboardViewModel = hiltViewModel()

    LaunchedEffect(wrapper.project.id) {
        dashboardViewModel.setProjectId(wrapper.project.id)
    }

    // Statistics tab actions: filter and new task, with no search or selection handling.
    val navigateButtonActions = remember {
        ActionSet(
            actions = listOf(
                ActionItem(
                    labelId = ResourceIds.filter_tasks,
                    icon = AppIcons.ic_filter_tasks,
                    onClick = { onEvent(UiEvent.Navigate(TasksFilterDestination(1, false))) }
                ),
                ActionItem(
                    labelId = ResourceIds.new_task,
                    icon = AppIcons.ic_add,
                    onClick = { onEvent(UiEvent.Navigate(TasksCreateDestination(wrapper.project.id))) }
                )
            )
        )
    }

    // Rebuilt on every recomposition, with pages ordered details, tasks, statistics to match page
    // indices 0, 1 and 2. Only the tasks page sets a title, subtitle, search callbacks, a floating
    // button and actionItemsToShow. The other pages leave these unset, so the scaffold uses its
    // fallbacks.
    val topTabItems = listOf(
        TabViewPage(
            titleRes = ResourceIds.tab_details,
            type = AppBarType.Up,
            topBarElevation = 0.dp,
            actionItems = defaultProjectActions,
            onCancel = { onEvent(UiEvent.PopBackStack) },
            content = {
                ItemSummary(wrapper, projectTabsViewState.userSettings, onEvent)
            }
        ),
        TabViewPage(
            titleRes = ResourceIds.tab_tasks,
            title = projectTaskListTitle,
            subtitle = projectTaskListSubtitle,
            type = projectTaskListTopBarTypeProvider,
            topBarElevation = 0.dp,
            actionItems = projectTaskListActionsProvider,
            actionItemsToShow = 3,
            onCancel = projectTaskListNavigateUp,
            floatingActionButton = projectTaskListFab,
            searchTextState = projectTaskListViewState.get()?.search,
            onSearchChange = {
                projectTaskListViewModel.onEvent(
                    UiEvent.SearchChanged(it)
                )
            },
            onSearchClose = {
                projectTaskListViewModel.onEvent(
                    UiEvent.CloseSearch()
                )
            },
            onSearchClicked = {
                projectTaskListViewModel.onEvent(
                    UiEvent.OpenSearch
                )
            },
            content = {
                TaskListScreen(
                    wrapper.project.id,
                    null,
                    projectTaskListState,
                    projectTaskListViewState,
                    projectTaskListSelectionState,
                    projectTaskListShowTagSelection,
                    projectTaskListItems,
                    projectTaskListCounterState,
                    projectTaskListTopBarType,
                    { projectTaskListViewModel.onItemClick(it) },
                    { projectTaskListViewModel.onItemLongClick(it) },
                    { if (projectTaskListSelectionState.activated) projectTaskListViewModel.onBackPressed() },
                    onEvent = onEvent
                )
            }
        ),
        TabViewPage(
            titleRes = ResourceIds.tab_statistics,
            type = AppBarType.Up,
            topBarElevation = 0.dp,
            actionItems = navigateButtonActions,
            onCancel = { onEvent(UiEvent.PopBackStack) },
            content = {
                ProjectStatistics(dashboardViewModel, wrapper.project.id, onEvent)
            }
        )
    )

    // Every top-bar setting comes from the page the pager currently shows, so swiping or tapping a
    // tab recomposes the scaffold with that page's settings. A null title or subtitle falls back
    // to the project title or employer, and a null search text becomes an empty query.
    AppScaffold(
        title = topTabItems[projectTabsPagerState.currentPage].title ?: wrapper.project.title,
        subtitle = topTabItems[projectTabsPagerState.currentPage].subtitle ?: wrapper.project.employer,
        topBarType = topTabItems[projectTabsPagerState.currentPage].type,
        elevation = topTabItems[projectTabsPagerState.currentPage].topBarElevation,
        actions = topTabItems[projectTabsPagerState.currentPage].actionItems,
        onBackClick = topTabItems[projectTabsPagerState.currentPage].onCancel,
        floatingActionButton = topTabItems[projectTabsPagerState.currentPage].floatingActionButton,
        searchQuery = topTabItems[projectTabsPagerState.currentPage].searchTextState.orEmpty(),
        onSearchClose = topTabItems[projectTabsPagerState.currentPage].onSearchClose,
        onSearchChange = topTabItems[projectTabsPagerState.currentPage].onSearchChange
    ) { _ ->
        TabPagerScreen(
            projectTabsPagerState,
            topTabItems,
            { page ->
                projectTabsScope.launch {
                    // Tab taps launch in the remembered scope, so the animated scroll survives
                    // recomposition and is cancelled when this composable leaves.
                    PagerScrollAction(projectTabsPagerState, page).run()
                }
            },
            content = { page ->
                TabContentRenderer(topTabItems).renderTab(page)
            }
        )
    }
}
