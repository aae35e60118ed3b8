/*
 * Builds the main timer screen: a scrolling timer area drawn over a slanted colored header, with a
 * bottom sheet that holds the paged task list and its search, filter and multi-select actions.
 * showTimerTaskListScreen collects state from two Hilt view models. It keeps three millisecond
 * counters (total, working and pause time), recomputes them when the timer or statistics change
 * and on every system time tick, and hands them to showTimerContent. showTimerContent picks a
 * running, paused or start card from the timer status; the cards are built from showTimerItem,
 * showActionButton and showDurationSummary, and their callbacks flow back up as view-model calls
 * or navigation UiEvents. The screen also drives the welcome, update and expired-login dialogs
 * from the stored app version and profile state.
 */
package app.ui.screens

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.format.DateUtils
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.compose.collectAsLazyPagingItems
import com.quadedor.apps.timesheet.R
import app.actionbar.ActionItem
import app.actionbar.ActionMenuItem
import app.actionbar.ActionSet
import app.actionbar.AppBarType
import app.actionbar.FilterGroup
import app.actionbar.FilterItem
import app.actionbar.OverflowPolicy
import app.analytics2.Analytics
import app.core.DateTimeHelper
import app.core.ValueUtils
import app.destinations.ExpensesCreateDestination
import app.destinations.NotesCreateDestination
import app.destinations.PausesCreateDestination
import app.destinations.ProjectsCreateDestination
import app.destinations.TasksCopyDestination
import app.destinations.TasksCreateDestination
import app.destinations.TasksEditDestination
import app.destinations.TasksFilterDestination
import app.destinations.TasksMoveDestination
import app.destinations.TasksShowDestination
import app.dialog.TimePickerDialog
import app.dialogs.showLoginDialog
import app.dialogs.UpdateDialog
import app.dialogs.welcomeDialog
import app.dialogs.rememberLoginDialogState
import app.dialogs.rememberUpdateDialogState
import app.dialogs.rememberWelcomeDialogVisible
import app.filters.TaskListParams
import app.model.TimerFormState
import app.navigation2.NavArgs
import app.navigation2.TasksCopyNavArgs
import app.model.UserState
import app.model2.ProjectDetails
import app.projectform.TaskListScreen
import app.profileform.TagSelectionScreen
import app.account.AccountPromoButton
import app.theme.iconTint
import app.theme.pauseButtonColor
import app.theme.startButtonColor
import app.theme.stopButtonColor
import app.timer.TimerViewModel
import app.sellaren.ui.TaskListViewModel as TimerTaskListViewModel
import app.ui.banner.InfoBanner
import app.ui.button.TsButton
import app.ui.card.StatsCard
import app.ui.card.StatsItemData
import app.ui.card.TitleCard
import app.ui.common.BaseBottomSheetScreen
import app.ui.LoadingIndicator
import app.ui.rememberFlowWithLifecycle
import app.ui.rememberStateWithLifecycle
import projectselection.projectSelector
import app.ui.text.AutoResizeText
import app.ui.text.SubtitleText
import app.ui.text.TitleText
import logging.Logger
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.SelectionListEvent
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.data.dtos.timer.TimerDto
import com.quadedor.apps.timesheet.data.dtos.timer.TimerStatus
import form.ChoiceState
import kotlinx.coroutines.launch

/**
 * Renders a bold title with an optional subtitle line. A null or empty subtitle leaves only the
 * title, so showTimerItem's fallback for a missing employer simply drops the second line.
 */
@Composable
fun showProjectHeader(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null
) {
    Column(
        modifier.padding(horizontal = 18.dp, vertical = 18.dp),
        verticalArrangement = Arrangement.Center
    ) {
        TitleText(text = title, fontWeight = FontWeight.Bold)
        if (!subtitle.isNullOrEmpty()) {
            SubtitleText(subtitle)
        }
    }
}

/**
 * Entry composable for the screen. It wires TimerViewModel (timer, settings, statistics, project
 * selection) to the upper content and the task-list view model to the bottom sheet. Every UiEvent
 * that either view model emits, and every navigation request from the cards and actions, is
 * forwarded to the caller through onEvent.
 */
@Composable
fun showTimerTaskListScreen(viewModel: TimerViewModel = hiltViewModel(), onEvent: (UiEvent) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val scaffoldState = rememberBottomSheetScaffoldState()
    // Despite its name, this reads viewModel.userSettingsState. Its userSettings decide the
    // version check, the login check and every duration format, and its Loading or Success state
    // picks what the upper content shows.
    val timerStateResource by rememberStateWithLifecycle(viewModel.userSettingsState)
    val formStateResource by rememberStateWithLifecycle(viewModel.formState)
    val selectedProjectResource by rememberStateWithLifecycle(viewModel.projectState)
    val timerResource by rememberStateWithLifecycle(viewModel.timerState)
    val projectCount by rememberStateWithLifecycle(viewModel.projectsCounterState)
    val timerStatisticsResource by rememberStateWithLifecycle(viewModel.statisticsState)
    // Three counters in milliseconds, written only by updateDurations. They are remembered mutable
    // state, so writes made from the broadcast receiver or the effects recompose showTimerContent
    // and the three stats tiles that read them.
    val durationTotal = remember { mutableLongStateOf(0L) }
    val durationRel = remember { mutableLongStateOf(0L) }
    val durationPause = remember { mutableLongStateOf(0L) }

    // Asks the host to close the navigation drawer. The search action and the stats tiles call it
    // before changing the task list, so the drawer does not cover the result.
    fun closeDrawer() {
        onEvent(UiEvent.CloseDrawer)
    }

    // Recomputes the running durations of the current timer from its start time and pauses
    fun updateDurations() {
        // Both the timer and its task wrapper must be present. Otherwise all three counters are
        // reset to zero in the outer else branch, which keeps stale values from an earlier timer
        // off the screen.
        if (timerResource.get() != null && timerResource.get()?.taskWrapper != null) {
            val timerDto = timerResource.get()!!
            val taskWrapper = timerResource.get()?.taskWrapper!!
            // The time is read once, so total, working time and pause are all computed against the
            // same instant and always add up.
            val currentTimeMillis = System.currentTimeMillis()
            val total = currentTimeMillis - taskWrapper.startTime
            val rel = total - taskWrapper.durationBreaks
            // Example while running: started 3,600,000 ms ago with 600,000 ms of recorded breaks
            // gives total 3,600,000, working 3,000,000 and pause 600,000.
            when (timerDto.status) {
                TimerStatus.Running -> {
                    durationTotal.longValue = total
                    durationRel.longValue = rel
                    durationPause.longValue = taskWrapper.durationBreaks
                }
                // Example while paused: with the same task and a current pause that began 300,000
                // ms ago, pause becomes 300,000 and working time becomes 3,000,000 - 300,000 =
                // 2,700,000, so the open pause is taken off working time while total keeps
                // growing.
                TimerStatus.Paused -> {
                    val pause = currentTimeMillis - (timerDto.pauseWrapper?.pause?.start ?: 0L)
                    durationTotal.longValue = total
                    durationRel.longValue = rel - pause
                    durationPause.longValue = pause
                }
                else -> {
                    durationTotal.longValue = 0L
                    durationRel.longValue = 0L
                    durationPause.longValue = 0L
                }
            }
        } else {
            durationTotal.longValue = 0L
            durationRel.longValue = 0L
            durationPause.longValue = 0L
        }
    }

    // Keyed on a constant, so it starts once when the screen enters composition and is cancelled
    // when it leaves. While active, it relays every event from the timer view model to onEvent.
    LaunchedEffect(true) {
        viewModel.eventFlow.collect { onEvent(it) }
    }

    // Restarts whenever either resource instance changes, so a start, pause, resume or stop is
    // shown at once instead of waiting for the next minute tick.
    LaunchedEffect(timerResource, timerStatisticsResource) {
        updateDurations()
    }

    // Both flags are held in remembered state, so the dialog blocks below appear or disappear when
    // the version check or a dismiss writes them.
    val showWelcomeDialog = rememberWelcomeDialogVisible()
    val showUpdateDialog = rememberUpdateDialogState()

    // Reruns each time the settings resource changes, and does nothing until userSettings is
    // present. The literal 250122 appears in the log, in this comparison and in both saveVersion
    // calls; all of them must stay equal, or the welcome or update dialog comes back on every
    // launch.
    LaunchedEffect(true, timerStateResource) {
        Logger.d("Check App Version")
        if (timerStateResource.get()?.userSettings != null) {
            val version = timerStateResource.get()!!.userSettings.version
            Logger.d("App Version: $version, New Version: 250122")
            if (version != 250122) {
                // A stored version of 0 counts as a first install. The referrer is saved and the
                // welcome dialog is shown in place of the update dialog.
                if (version == 0) {
                    Logger.d("First Install")
                    Analytics.logEvent("ts_updated_account_no")
                    viewModel.saveReferrer()
                    showWelcomeDialog.value = true
                } else {
                    Logger.d("Updated App")
                    Analytics.logEvent("ts_updated_account_yes")
                    // Only users coming from exactly this older version also get the profile
                    // worker enqueued and a sync triggered before the update dialog appears.
                    if (version == 220901) {
                        viewModel.enqueueProfileWorker()
                        viewModel.triggerSync()
                    }
                    showUpdateDialog.value = true
                }
            } else {
                // Once the stored version matches, both flags are cleared. This hides a dialog
                // whose dismissal has already saved the version.
                showWelcomeDialog.value = false
                showUpdateDialog.value = false
            }
        } else {
            Logger.d("Preferences are null")
        }
    }

    // Dismissing saves the version constant first and then hides the dialog inside the same
    // coroutine, so the next run of the version check takes the matching branch.
    if (showWelcomeDialog.value) {
        welcomeDialog(
            onDismiss = {
                scope.launch {
                    viewModel.saveVersion(250122)
                    showWelcomeDialog.value = false
                }
            }
        )
    }

    // Receives the account from the settings state, which may be null. Dismissing saves the
    // version constant the same way the welcome dialog does.
    if (showUpdateDialog.value) {
        UpdateDialog(timerStateResource.get()?.account) {
            scope.launch {
                viewModel.saveVersion(250122)
                showUpdateDialog.value = false
            }
        }
    }

    val showLoginExpiredDialog = rememberLoginDialogState()

    // Runs only after userSettings has loaded. The flag takes the result of
    // viewModel.isProfileMissing, so a profile that reappears also hides the dialog on the next
    // settings change.
    LaunchedEffect(true, timerStateResource) {
        if (timerStateResource.get()?.userSettings != null) {
            showLoginExpiredDialog.value = viewModel.isProfileMissing()
        }
    }

    // Each choice runs its view-model call first and clears the flag afterwards inside the
    // launched coroutine: signing in on login, signing out on dismiss.
    if (showLoginExpiredDialog.value) {
        showLoginDialog(
            onLogin = {
                scope.launch {
                    viewModel.signIn()
                    showLoginExpiredDialog.value = false
                }
            },
            onDismiss = {
                scope.launch {
                    viewModel.signOut()
                    showLoginExpiredDialog.value = false
                }
            }
        )
    }

    // Refreshes the timer durations every minute
    DisposableEffect(context) {
        // The receiver's only job is to call updateDurations, which reads the latest timerResource
        // captured by this composition.
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                updateDurations()
            }
        }
        // The receiver is registered with the current context and keyed on it. A new context
        // disposes the old registration before a new one is made.
        context.registerReceiver(receiver, IntentFilter("android.intent.action.TIME_TICK"))
        // Unregistering on dispose stops ticks from reaching a screen that has left composition
        // and releases the receiver held by the context.
        onDispose {
            context.unregisterReceiver(receiver)
        }
    }

    // A second Hilt view model that owns the task list in the bottom sheet: paging, search,
    // selection, filters and bulk updates.
    val timerTaskListViewModel: TimerTaskListViewModel = hiltViewModel()
    val lazyListState by remember { derivedStateOf { timerTaskListViewModel.getTotals() } }
    val timerTaskListViewState by rememberStateWithLifecycle(timerTaskListViewModel.taskListState)
    val timerTaskListCounter by rememberStateWithLifecycle(timerTaskListViewModel.taskCounter)
    val timerTaskListTopBarState by rememberStateWithLifecycle(timerTaskListViewModel.topBarType)
    val timerTaskListSelectionState by rememberStateWithLifecycle(timerTaskListViewModel.selectionState)
    // Paged task items collected with lifecycle awareness. The refresh callback passed to the
    // scaffold reloads them through this handle.
    val timerTaskListItems = rememberFlowWithLifecycle(timerTaskListViewModel.pagedTasks).collectAsLazyPagingItems()

    // Relays the task-list view model's events to onEvent for as long as the screen stays in
    // composition, like the timer events above.
    LaunchedEffect(true) {
        timerTaskListViewModel.eventFlow.collect { onEvent(it) }
    }

    // Saveable, so an open tag picker survives configuration changes. The Tags selection action
    // sets it, and TaskListScreen receives the same state object to show the picker and close it.
    val timerTaskListShowTagSelection = rememberSaveable { mutableStateOf(false) }

    // Re-keyed on each new selection state object, so title, subtitle, app bar type and action set
    // all follow whether multi-select is active.
    val selectionStateActivated by remember(timerTaskListSelectionState) {
        derivedStateOf { timerTaskListSelectionState.activated }
    }

    // In selection mode the title shows the number of selected items through a format string;
    // otherwise it shows the plain tasks label.
    val title = if (selectionStateActivated) {
        stringResource(R.string.selected_count, timerTaskListSelectionState.itemsSelected)
    } else {
        stringResource(R.string.tasks)
    }

    // Only in selection mode, and only once the view state has loaded, is there a subtitle: the
    // formatted selected duration from num1 and num2, a " | " separator, then the amount formatted
    // from data1 and data2 with the user's settings. Otherwise it is null and no subtitle is
    // drawn.
    val subtitle by remember(timerTaskListSelectionState, timerTaskListViewState) {
        derivedStateOf<String?> {
            if (selectionStateActivated && timerTaskListViewState.get() != null) {
                val formattedDuration = DateTimeHelper.formatDurationSelected(
                    timerTaskListViewState.get()!!.userSettings.appearanceDurationRel,
                    timerTaskListViewState.get()!!.userSettings.exportFormatDuration,
                    timerTaskListSelectionState.num1,
                    timerTaskListSelectionState.num2
                )
                formattedDuration + " | " + ValueUtils.formatAmount(
                    timerTaskListViewState.get()!!.userSettings,
                    timerTaskListSelectionState.data1,
                    timerTaskListSelectionState.data2
                )
            } else {
                null
            }
        }
    }

    // Chooses the bar type in a fixed order: selection mode wins over search, and search wins over
    // the default drawer bar.
    val appBarType by remember {
        derivedStateOf {
            if (selectionStateActivated) {
                AppBarType.ActionMode
            } else if (timerTaskListTopBarState == AppBarType.Search) {
                AppBarType.Search
            } else {
                AppBarType.Drawer
            }
        }
    }

    // Default actions: search (closes the drawer, then opens search), new task, and filter. The
    // set is rebuilt only when the task-list view model instance changes.
    val timerTaskListActions by remember(timerTaskListViewModel) {
        derivedStateOf {
            ActionSet(
                listOf(
                    ActionItem(R.string.search, R.drawable.ic_search, onClick = {
                        closeDrawer()
                        timerTaskListViewModel.onEvent(UiEvent.OpenSearch)
                    }),
                    ActionItem(R.string.new_task, R.drawable.ic_add, onClick = {
                        onEvent(UiEvent.Navigate(TasksCreateDestination.createRoute(type = 1)))
                    }),
                    ActionItem(R.string.filter, R.drawable.ic_filter, onClick = {
                        onEvent(UiEvent.Navigate(TasksFilterDestination()))
                    })
                )
            )
        }
    }

    // Bulk actions are disabled when the selection spans tasks of several team members
    val specialActionsEnabled by remember(timerTaskListViewState, timerTaskListSelectionState) {
        // Example: with a profile that has teams activated and a selection spanning team ids of
        // two members, Tags, Move and Copy are disabled. With one team id, with teams off, or
        // before the view state loads, they stay enabled.
        derivedStateOf {
            val viewState = timerTaskListViewState.get()
            if (viewState != null) {
                val profile = viewState.profile
                if (profile != null && profile.activatedTeams && timerTaskListSelectionState.teamIds.size > 1) {
                    return@derivedStateOf false
                }
            }
            true
        }
    }

    // Actions shown while tasks are selected. The status group passes one of five status keys to
    // updateStatus. Move and Copy navigate with the current user, team flag, project, search text,
    // filter and the whole selection state. Delete runs deleteSelected only after the confirmation
    // dialog accepts.
    val timerTaskListActionsSelection by remember(timerTaskListViewModel) {
        derivedStateOf {
            ActionSet(
                listOf(
                    FilterGroup(
                        R.string.status,
                        R.drawable.ic_status,
                        items = listOf(
                            FilterItem(R.string.status_unpaid, onClick = {
                                timerTaskListViewModel.updateStatus("status_unpaid")
                            }),
                            FilterItem(R.string.status_billed, onClick = {
                                timerTaskListViewModel.updateStatus("status_billed")
                            }),
                            FilterItem(R.string.status_paid, onClick = {
                                timerTaskListViewModel.updateStatus("status_paid")
                            }),
                            FilterItem(R.string.status_not_billed, onClick = {
                                timerTaskListViewModel.updateStatus("status_not_billed")
                            }),
                            FilterItem(R.string.status_not_billable, onClick = {
                                timerTaskListViewModel.updateStatus("status_not_billable")
                            })
                        )
                    ),
                    ActionItem(
                        R.string.tags,
                        R.drawable.ic_tag,
                        OverflowPolicy.NEVER_OVERFLOW,
                        enabled = specialActionsEnabled,
                        onClick = { timerTaskListShowTagSelection.value = true }
                    ),
                    ActionItem(
                        R.string.select_all,
                        R.drawable.ic_select_all,
                        OverflowPolicy.ALWAYS_OVERFLOW,
                        onClick = { timerTaskListViewModel.onEvent(SelectionListEvent.SelectAll) }
                    ),
                    ActionItem(
                        R.string.move,
                        R.drawable.ic_move,
                        OverflowPolicy.ALWAYS_OVERFLOW,
                        enabled = specialActionsEnabled,
                        onClick = {
                            onEvent(
                                UiEvent.Navigate(
                                    TasksMoveDestination(NavArgs(
                                        TaskListParams(
                                            userId = timerTaskListViewState.get()?.profile?.user,
                                            activatedTeams = timerTaskListViewState.get()?.profile?.activatedTeams,
                                            projectId = timerTaskListViewState.get()?.projectId,
                                            search = timerTaskListViewState.get()?.search,
                                            filter = timerTaskListViewState.get()?.taskFilter,
                                            selection = timerTaskListSelectionState
                                        )
                                    ))
                                )
                            )
                        }
                    ),
                    ActionItem(
                        R.string.copy,
                        R.drawable.ic_copy,
                        OverflowPolicy.ALWAYS_OVERFLOW,
                        enabled = specialActionsEnabled,
                        onClick = {
                            onEvent(
                                UiEvent.Navigate(
                                    TasksCopyDestination(TasksCopyNavArgs(
                                        TaskListParams(
                                            userId = timerTaskListViewState.get()?.profile?.user,
                                            activatedTeams = timerTaskListViewState.get()?.profile?.activatedTeams,
                                            projectId = timerTaskListViewState.get()?.projectId,
                                            search = timerTaskListViewState.get()?.search,
                                            filter = timerTaskListViewState.get()?.taskFilter,
                                            selection = timerTaskListSelectionState
                                        )
                                    ))
                                )
                            )
                        }
                    ),
                    ActionItem(
                        R.string.delete,
                        R.drawable.ic_delete,
                        OverflowPolicy.ALWAYS_OVERFLOW,
                        requiresConfirmation = true,
                        confirmationTitle = R.string.delete,
                        confirmationMessage = R.string.delete_confirmation,
                        onClick = { timerTaskListViewModel.deleteSelected() }
                    )
                )
            )
        }
    }

    // Swaps between the selection set and the default set whenever selection mode turns on or off.
    val actions by remember(selectionStateActivated) {
        derivedStateOf {
            if (selectionStateActivated) timerTaskListActionsSelection else timerTaskListActions
        }
    }

    val navInsets = WindowInsets.navigationBars.asPaddingValues()
    // The sheet's collapsed height adds the navigation bar inset to a fixed 62dp. For example, a
    // 48dp bar gives a 110dp peek, so the visible part of the sheet stays above the system bar.
    val sheetPeekHeight by remember(navInsets) {
        derivedStateOf { 62.dp + navInsets.calculateBottomPadding() }
    }

    // Hosts the task list as the bottom sheet and the timer area as the main content. Search and
    // action-mode callbacks go to the task-list view model, and closing action mode is routed
    // through onBackPressed.
    BaseBottomSheetScreen(
        title = title,
        subtitle = subtitle,
        appBarType = appBarType,
        elevation = 0.dp,
        actions = actions,
        maxVisibleActions = 3,
        onEvent = onEvent,
        onRefresh = { timerTaskListItems.refresh() },
        searchQuery = timerTaskListViewState.get()?.search,
        onSearchQueryChange = { timerTaskListViewModel.onEvent(UiEvent.SearchChanged(it)) },
        onSearchClose = { timerTaskListViewModel.onEvent(UiEvent.CloseSearch()) },
        onSearchOpen = {
            closeDrawer()
            timerTaskListViewModel.onEvent(UiEvent.OpenSearch)
        },
        onActionModeClose = { timerTaskListViewModel.onBackPressed() },
        scaffoldState = scaffoldState,
        sheetPeekHeight = sheetPeekHeight,
        sheetContent = {
            TaskListScreen(
                listState = lazyListState,
                stateResource = timerTaskListViewState,
                selectionState = timerTaskListSelectionState,
                showTagSelection = timerTaskListShowTagSelection,
                list = timerTaskListItems,
                counter = timerTaskListCounter,
                topBarType = timerTaskListTopBarState,
                onItemClicked = { timerTaskListViewModel.onItemClick(it) },
                onItemLongClicked = { timerTaskListViewModel.onItemLongClick(it) },
                clearSelection = { if (timerTaskListSelectionState.activated) timerTaskListViewModel.onBackPressed() },
                bottomSheetScaffoldState = scaffoldState,
                onEvent = onEvent
            )
        },
        content = {
            val backgroundColor = MaterialTheme.colors.primary
            Column(
                Modifier
                    .drawBehind {
                        // Slanted header background behind the timer
                        val path = Path()
                        // The coordinates are raw pixels, not dp: the shape spans the full width,
                        // drops to 430 px on the right and 480 px on the left, giving a slanted
                        // lower edge whose on-screen size depends on density. Because drawBehind
                        // sits before verticalScroll in the chain, the shape does not move with
                        // the scrolled content.
                        path.moveTo(0f, 0f)
                        path.lineTo(size.width, 0f)
                        path.lineTo(size.width, 430f)
                        path.lineTo(0f, 480f)
                        path.lineTo(0f, 0f)
                        path.close()
                        drawPath(path, backgroundColor, style = Fill)
                    }
                    .verticalScroll(rememberScrollState())
                    .padding(top = 8.dp, bottom = 56.dp)
            ) {
                // Shows a spinner while settings load and the timer content once they succeed. Any
                // other state leaves the column empty.
                when (timerStateResource) {
                    is Resource.Loading -> {
                        LoadingIndicator(Modifier.fillMaxSize())
                    }
                    is Resource.Success -> {
                        // Settings are known to be present here because the resource is Success.
                        // The start, pause, resume and stop callbacks pass the context to the view
                        // model, and stop is stamped with the current date-time string.
                        showTimerContent(
                            timerState = timerStateResource.get()!!,
                            durationRel = durationRel,
                            durationTotal = durationTotal,
                            durationPause = durationPause,
                            timerResource = timerResource,
                            formStateResource = formStateResource,
                            selectedProjectResource = selectedProjectResource,
                            itemCount = projectCount,
                            onStart = { projectId, startDateTime ->
                                viewModel.openProject(context, projectId, startDateTime)
                            },
                            onPause = { viewModel.pauseTimer(context) },
                            onResume = { viewModel.resumeTimer(context) },
                            onStop = { viewModel.stopTimer(context, DateTimeHelper.getDateTimeString()) },
                            onProjectChanged = { viewModel.selectProject(it) },
                            onEvent = onEvent
                        )

                        // Each tile adds the live counters to the stored statistics. Example: a
                        // stored day of 7,200,000 ms plus a running 1,800,000 ms shows 9,000,000
                        // ms. Reading the counter state inside derivedStateOf makes the tile
                        // update on every tick, even though the key is only the statistics
                        // resource.
                        val todayDuration by remember(timerStatisticsResource) {
                            derivedStateOf {
                                val rel = (timerStatisticsResource.get()?.dayRel ?: 0L) + durationRel.longValue
                                DateTimeHelper.formatDurationSelected(
                                    timerStateResource.get()!!.userSettings.appearanceDurationRel,
                                    timerStateResource.get()!!.userSettings.exportFormatDuration,
                                    (timerStatisticsResource.get()?.day ?: 0L) + durationTotal.longValue,
                                    rel
                                )
                            }
                        }
                        val weekDuration by remember(timerStatisticsResource) {
                            derivedStateOf {
                                val rel = (timerStatisticsResource.get()?.weekRel ?: 0L) + durationRel.longValue
                                DateTimeHelper.formatDurationSelected(
                                    timerStateResource.get()!!.userSettings.appearanceDurationRel,
                                    timerStateResource.get()!!.userSettings.exportFormatDuration,
                                    (timerStatisticsResource.get()?.week ?: 0L) + durationTotal.longValue,
                                    rel
                                )
                            }
                        }
                        val monthDuration by remember(timerStatisticsResource) {
                            derivedStateOf {
                                val rel = (timerStatisticsResource.get()?.monthRel ?: 0L) + durationRel.longValue
                                DateTimeHelper.formatDurationSelected(
                                    timerStateResource.get()!!.userSettings.appearanceDurationRel,
                                    timerStateResource.get()!!.userSettings.exportFormatDuration,
                                    (timerStatisticsResource.get()?.month ?: 0L) + durationTotal.longValue,
                                    rel
                                )
                            }
                        }

                        // The card is titled working time or duration depending on the user's
                        // appearance setting. Each tile shows a loading state while the statistics
                        // load; tapping one applies that tile's filter code to the task list and
                        // closes the drawer.
                        StatsCard(
                            title = stringResource(
                                if (timerStateResource.get()!!.userSettings.appearanceDurationRel) R.string.working_time else R.string.duration
                            ),
                            items = listOf(
                                StatsItemData(
                                    value = todayDuration,
                                    label = stringResource(R.string.today),
                                    loading = timerStatisticsResource is Resource.Loading,
                                    clickable = true,
                                    onClick = {
                                        timerTaskListViewModel.applyFilter("1")
                                        closeDrawer()
                                    }
                                ),
                                StatsItemData(
                                    value = weekDuration,
                                    label = stringResource(R.string.week),
                                    loading = timerStatisticsResource is Resource.Loading,
                                    clickable = true,
                                    onClick = {
                                        timerTaskListViewModel.applyFilter("2")
                                        closeDrawer()
                                    }
                                ),
                                StatsItemData(
                                    value = monthDuration,
                                    label = stringResource(R.string.month),
                                    loading = timerStatisticsResource is Resource.Loading,
                                    clickable = true,
                                    onClick = {
                                        timerTaskListViewModel.applyFilter("4")
                                        closeDrawer()
                                    }
                                )
                            )
                        )
                        InfoBanner()
                        AccountPromoButton(timerStateResource.get()?.account, onEvent)
                    }
                    else -> {}
                }
            }
        }
    )
}

/**
 * A full-width button whose label is upper-cased and forced onto one line, shrinking from 24sp
 * down to 12sp if needed. Callers pass a weight modifier to place two buttons side by side.
 */
@Composable
fun showActionButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    onClick: () -> Unit,
    onLongClick: () -> Unit = {}
) {
    TsButton(
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        shape = MaterialTheme.shapes.small,
        colors = colors,
        onClick = onClick,
        onLongClick = onLongClick
    ) {
        AutoResizeText(
            text.uppercase(),
            fontSize = 24.sp,
            maxLines = 1,
            minFontSize = 12.sp
        )
    }
}

/**
 * Shows pause time on the left and main duration on the right. The main label reads working time
 * or total time depending on durationRel.
 */
@Composable
fun showDurationSummary(
    duration: String,
    pauseDuration: String,
    status: TimerStatus? = TimerStatus.Stopped,
    durationRel: Boolean = false
) {
    val textColor = MaterialTheme.colors.onPrimary
    val inactiveColor = textColor.copy(alpha = 0.7f)
    // The main duration uses full color only while Running. The pause column uses full color only
    // while Paused. Every other status, including null, dims both to 70% alpha.
    val durationColor = remember(status) { if (status == TimerStatus.Running) textColor else inactiveColor }
    val pauseColor = remember(status) { if (status != TimerStatus.Paused) inactiveColor else textColor }
    Row(verticalAlignment = Alignment.Bottom) {
        Column(
            Modifier
                .weight(1f)
                .padding(start = 16.dp, top = 16.dp, end = 8.dp, bottom = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AutoResizeText(
                pauseDuration,
                color = pauseColor,
                fontSize = 32.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                minFontSize = 18.sp
            )
            HorizontalDivider(color = pauseColor)
            Text(
                stringResource(R.string.pause_time),
                Modifier.fillMaxWidth(),
                color = pauseColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1
            )
        }
        Column(
            Modifier
                .weight(1f)
                .padding(start = 8.dp, top = 16.dp, end = 16.dp, bottom = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AutoResizeText(
                duration,
                color = durationColor,
                fontSize = 42.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                minFontSize = 18.sp
            )
            HorizontalDivider(color = durationColor)
            Text(
                stringResource(if (durationRel) R.string.working_time else R.string.total_time),
                Modifier.fillMaxWidth(),
                color = durationColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1
            )
        }
    }
}

/**
 * Renders nothing unless the timer carries a task wrapper. Otherwise, tapping the project row
 * opens a menu whose items act on that one task. The menu and tag flags are saveable, so they
 * survive configuration changes.
 */
@Composable
fun showTimerItem(modifier: Modifier = Modifier, timer: TimerDto, onEvent: (UiEvent) -> Unit) {
    if (timer.taskWrapper != null) {
        val showMenu = rememberSaveable { mutableStateOf(false) }
        val showTagSelection = rememberSaveable { mutableStateOf(false) }
        // The tag picker gets the project's team id (null without a project) and a list holding
        // just this task's id, and it closes itself through onDismiss.
        if (showTagSelection.value) {
            TagSelectionScreen(
                timer.taskWrapper.project?.teamId,
                listOf(timer.taskWrapper.task.id),
                onDismiss = {
                    Logger.d("On TagSelection Success: Set to false")
                    showTagSelection.value = false
                },
                onEvent = onEvent
            )
        }
        Row(
            modifier
                .fillMaxWidth()
                .clickable(enabled = true) { showMenu.value = true },
            verticalAlignment = Alignment.CenterVertically
        ) {
            showProjectHeader(
                Modifier.weight(1f),
                timer.taskWrapper.project?.title ?: "",
                timer.taskWrapper.project?.employer ?: ""
            )
            Box {
                Icon(
                    ImageVector.vectorResource(id = R.drawable.ic_more),
                    contentDescription = stringResource(R.string.menu),
                    modifier = Modifier
                        .padding(18.dp)
                        .size(20.dp),
                    tint = MaterialTheme.colors.iconTint
                )
                // Anchored in the Box that holds the more icon, so the menu opens next to that
                // icon even though the whole row handles the tap.
                DropdownMenu(
                    expanded = showMenu.value,
                    onDismissRequest = { showMenu.value = false }
                ) {
                    ActionMenuItem(R.string.edit, onClick = {
                        showMenu.value = false
                        onEvent(UiEvent.Navigate(TasksEditDestination(timer.taskWrapper.task.id)))
                    })
                    ActionMenuItem(R.string.details, onClick = {
                        showMenu.value = false
                        onEvent(UiEvent.Navigate(TasksShowDestination(timer.taskWrapper.task.id)))
                    })
                    // Unlike the other items, this one opens the tag picker in place rather than
                    // navigating. Every item closes the menu.
                    ActionMenuItem(R.string.add_tags, onClick = {
                        showTagSelection.value = true
                        showMenu.value = false
                    })
                    ActionMenuItem(R.string.new_expense, onClick = {
                        showMenu.value = false
                        onEvent(UiEvent.Navigate(ExpensesCreateDestination(timer.taskWrapper.task.id)))
                    })
                    ActionMenuItem(R.string.new_note, onClick = {
                        showMenu.value = false
                        onEvent(UiEvent.Navigate(NotesCreateDestination(timer.taskWrapper.task.id)))
                    })
                    ActionMenuItem(R.string.new_pause, onClick = {
                        showMenu.value = false
                        onEvent(UiEvent.Navigate(PausesCreateDestination(timer.taskWrapper.task.id)))
                    })
                }
            }
        }
    }
}

/**
 * Card for a running timer: start time in the title, the task row, and pause and stop buttons. The
 * adjust button's callback also calls onStop.
 */
@Composable
fun showRunningTimerCard(
    userSettings: UserSettings,
    timerDto: TimerDto,
    onPause: () -> Unit = {},
    onStop: () -> Unit = {},
    onEvent: (UiEvent) -> Unit
) {
    val context = LocalContext.current
    val taskWrapper = timerDto.taskWrapper
    // Falls back to the current time when there is no task wrapper, so the title always has a
    // value to format. The integer is passed to DateUtils.formatDateTime as its format flags.
    val startedAt = DateUtils.formatDateTime(
        context,
        taskWrapper?.startTime ?: System.currentTimeMillis(),
        262145
    )
    TitleCard(
        title = stringResource(R.string.timer_started_at, startedAt),
        actions = {
            TimerAdjustButton(timerDto) { onStop() }
            TimerMenuButton(onEvent)
        }
    ) {
        showTimerItem(timer = timerDto, onEvent = onEvent)
        // IntrinsicSize.Min together with fillMaxHeight on each button makes both buttons as tall
        // as the taller one.
        Row(Modifier.height(IntrinsicSize.Min)) {
            showActionButton(
                Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                stringResource(R.string.pause),
                colors = ButtonDefaults.buttonColors(MaterialTheme.colors.pauseButtonColor, Color.White),
                onClick = onPause
            )
            showActionButton(
                Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                stringResource(R.string.stop),
                colors = ButtonDefaults.buttonColors(MaterialTheme.colors.stopButtonColor, Color.White),
                onClick = onStop
            )
        }
    }
}

/**
 * Same layout as the running card, but the left button resumes and uses the start color; stop and
 * the adjust action behave the same.
 */
@Composable
fun showPausedTimerCard(
    userSettings: UserSettings,
    timerDto: TimerDto,
    onResume: () -> Unit = {},
    onStop: () -> Unit = {},
    onEvent: (UiEvent) -> Unit
) {
    val context = LocalContext.current
    val taskWrapper = timerDto.taskWrapper
    val startedAt = DateUtils.formatDateTime(
        context,
        taskWrapper?.startTime ?: System.currentTimeMillis(),
        262145
    )
    TitleCard(
        title = stringResource(R.string.timer_started_at, startedAt),
        actions = {
            TimerAdjustButton(timerDto) { onStop() }
            TimerMenuButton(onEvent)
        }
    ) {
        showTimerItem(timer = timerDto, onEvent = onEvent)
        Row(Modifier.height(IntrinsicSize.Min)) {
            showActionButton(
                Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                stringResource(R.string.resume),
                colors = ButtonDefaults.buttonColors(MaterialTheme.colors.startButtonColor, Color.White),
                onClick = onResume
            )
            showActionButton(
                Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                stringResource(R.string.stop),
                colors = ButtonDefaults.buttonColors(MaterialTheme.colors.stopButtonColor, Color.White),
                onClick = onStop
            )
        }
    }
}

/**
 * Card shown when no timer is active. With projects, it offers a project selector and a Start
 * button; without projects, it shows a hint and a button that creates the first project.
 */
@Composable
fun showStartTimerCard(
    formStateResource: Resource<TimerFormState>,
    selectedProjectResource: Resource<ProjectDetails>,
    hasProjects: Boolean,
    onStart: (String, String) -> Unit = { _, _ -> },
    onProjectChanged: (String) -> Unit,
    onEvent: (UiEvent) -> Unit
) {
    val haptics = LocalHapticFeedback.current
    val openTimePickerDialog = rememberSaveable { mutableStateOf(false) }
    TitleCard(
        title = stringResource(R.string.timer),
        actions = {
            TimerMenuButton(onEvent)
        }
    ) {
        // The selector appears only after the form state loads. The Start button is shown in any
        // form state, but is disabled until a project is selected.
        if (hasProjects) {
            when (formStateResource) {
                is Resource.Loading -> {}
                is Resource.Success -> {
                    // Precondition: the loaded form must contain a field keyed "projectId" that is
                    // a ChoiceState. If no field matches, first throws, and a field of another
                    // type makes the cast throw.
                    val choiceState = formStateResource.get().fields.first { it.key == "projectId" } as ChoiceState
                    projectSelector(
                        selectedProjectResource,
                        choiceState,
                        onProjectChanged = { onProjectChanged(it.orEmpty()) }
                    )
                }
                else -> {}
            }
            // A tap starts at the current date-time. A long press gives haptic feedback and opens
            // the time picker so the start time can be chosen.
            showActionButton(
                text = stringResource(R.string.start),
                enabled = selectedProjectResource.get() != null,
                colors = ButtonDefaults.buttonColors(MaterialTheme.colors.startButtonColor, Color.White),
                onClick = {
                    onStart(selectedProjectResource.get()?.project?.id ?: "", DateTimeHelper.getDateTimeString())
                },
                onLongClick = {
                    haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                    openTimePickerDialog.value = true
                }
            )
            // The picker is seeded with the current date-time. Confirming starts the timer with
            // the chosen value and closes the picker, and cancelling only closes it.
            if (openTimePickerDialog.value) {
                TimePickerDialog(
                    DateTimeHelper.getDateTimeString(),
                    true,
                    {
                        Logger.d("Start Timer with: $it")
                        onStart(selectedProjectResource.get()?.project?.id ?: "", it)
                        openTimePickerDialog.value = false
                    },
                    {
                        openTimePickerDialog.value = false
                    }
                )
            }
        } else {
            // Shown when the project count is zero. Creating a project logs an analytics event
            // before navigating.
            Text(
                stringResource(R.string.no_projects_hint),
                Modifier.padding(18.dp),
                MaterialTheme.colors.onSurface
            )
            showActionButton(
                text = stringResource(R.string.create_project),
                colors = ButtonDefaults.buttonColors(MaterialTheme.colors.startButtonColor, Color.White),
                onClick = {
                    Analytics.logEvent("ts_first_project")
                    onEvent(UiEvent.Navigate(ProjectsCreateDestination()))
                }
            )
        }
    }
}

/**
 * Placeholder card with the timer title, shown while the timer resource is loading.
 */
@Composable
fun showLoadingIndicator() {
    TitleCard(title = stringResource(R.string.timer)) {
        LoadingIndicator(Modifier.fillMaxWidth())
    }
}

/**
 * Receives the counter state objects rather than their values, so reading longValue here
 * recomposes this part of the screen on each update.
 */
@Composable
private fun showTimerContent(
    timerState: UserState,
    durationRel: MutableLongState,
    durationTotal: MutableLongState,
    durationPause: MutableLongState,
    timerResource: Resource<TimerDto>,
    formStateResource: Resource<TimerFormState>,
    selectedProjectResource: Resource<ProjectDetails>,
    itemCount: Int,
    onStart: (String, String) -> Unit,
    onPause: () -> Unit,
    onResume: () -> Unit,
    onStop: () -> Unit,
    onProjectChanged: (String) -> Unit,
    onEvent: (UiEvent) -> Unit
) {
    // Both strings follow the user's duration settings: the main one shows working or total time
    // depending on appearanceDurationRel, the pause one uses the export format.
    val rel = durationRel.longValue
    val duration = DateTimeHelper.formatDurationSelected(
        timerState.userSettings.appearanceDurationRel,
        timerState.userSettings.exportFormatDuration,
        durationTotal.longValue,
        rel
    )
    val pauseDuration = DateTimeHelper.formatPauseDuration(
        timerState.userSettings.exportFormatDuration,
        durationPause.longValue
    )
    // The summary is drawn for every timer state; with no loaded timer the status is null, so both
    // values appear dimmed.
    showDurationSummary(
        duration,
        pauseDuration,
        timerResource.get()?.status,
        timerState.userSettings.appearanceDurationRel
    )
    // Loading shows the placeholder card and Success picks a card by status. Other states add
    // nothing below the summary.
    when (timerResource) {
        is Resource.Loading -> {
            showLoadingIndicator()
        }
        is Resource.Success -> {
            val timerDto = timerResource.get()
            when (timerDto.status) {
                TimerStatus.Running -> {
                    showRunningTimerCard(timerState.userSettings, timerDto, onPause, onStop, onEvent)
                }
                TimerStatus.Paused -> {
                    showPausedTimerCard(timerState.userSettings, timerDto, onResume, onStop, onEvent)
                }
                TimerStatus.Stopped -> {
                    // Stopped shows the start card, with hasProjects true once the project count
                    // is above zero.
                    showStartTimerCard(
                        formStateResource,
                        selectedProjectResource,
                        itemCount > 0,
                        onStart,
                        onProjectChanged,
                        onEvent
                    )
                }
            }
        }
        else -> {}
    }
}
