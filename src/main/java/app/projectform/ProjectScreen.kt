/*
 * Builds a two-tab project filter screen backed by TaskFilterViewModel. showProjectFilter gets the
 * view model from Hilt and passes it to ProjectListContent, which reads its uiState and its event
 * flow. Both tabs draw from the same collected state. The apply-filter action calls the view
 * model. A PopBackStack event from the view model, or the navigation action, is sent back to the
 * caller through onEvent.
 */
package app.projectform

import timber.log.Timber
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.actionbar.ActionItem
import app.actionbar.ActionSet
import app.sellaren.ui.TaskFilterViewModel
import app.tabs.TabPager
import app.tabs.TabViewPage
import app.ui.collectAsStateWithLifecycle
import app.ui.editModeScreen
import com.quadedor.apps.timesheet.R
import com.quadedor.apps.timesheet.base.UiEvent
import kotlinx.coroutines.launch

/**
 * Project filter screen with two tabs; the view model is provided by Hilt.
 */
@Composable
fun showProjectFilter(
    startPage: Int = 0,
    showFilter: Boolean = true,
    onEvent: (UiEvent) -> Unit,
) {
    // hiltViewModel scopes the instance to the current ViewModelStoreOwner, so recomposition
    // reuses the same view model.
    val viewModel: TaskFilterViewModel = hiltViewModel()
    ProjectListContent(
        viewModel = viewModel,
        startPage = startPage,
        showFilter = showFilter,
        onEvent = onEvent,
    )
}

@Composable
fun ProjectListContent(
    viewModel: TaskFilterViewModel,
    startPage: Int = 0,
    showFilter: Boolean = true,
    onEvent: (UiEvent) -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    // The page count of 2 must match tabPages below, and startPage indexes into it: 0 opens the
    // task list and 1 opens the filter.
    val pagerState = rememberPagerState(initialPage = startPage) { 2 }
    Timber.d("Show Project Filter: $showFilter")

    // Collection is tied to the lifecycle, so state updates stop while the screen is below the
    // started state.
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    // The constant key starts this collector once, when the composable enters composition, and
    // cancels it when it leaves. Only PopBackStack is forwarded, and every other event is ignored.
    LaunchedEffect(true) {
        viewModel.eventFlow.collect { event ->
            when (event) {
                UiEvent.PopBackStack -> onEvent(UiEvent.PopBackStack)
                else -> {}
            }
        }
    }

    val taskListTab =
        TabViewPage(
            titleRes = R.string.title_task_list_tab,
            content = {
                showFormResource(state)
            },
        )

    val filterTab =
        TabViewPage(
            titleRes = R.string.title_task_filter_tab,
            content = {
                showResource(state, showFilter, onEvent)
            },
        )

    // List order sets the tab indices used by the pager and by startPage.
    val tabPages = listOf(taskListTab, filterTab)

    val actions =
        listOf(
            ActionItem(
                R.string.action_apply_filter,
                R.drawable.ic_apply_filter,
                doAction = { viewModel.applyFilter() },
            ),
        )

    // animateScrollToPage is a suspend function, so tab taps launch it in the remembered coroutine
    // scope, which is cancelled with this composition.
    editModeScreen(
        entity = stringResource(R.string.title_task_filter_tab),
        listContent = {
            TabPager(
                pagerState = pagerState,
                tabPages = tabPages,
                onTabSelected = { index -> coroutineScope.launch { pagerState.animateScrollToPage(index) } },
            ) { index ->
                tabPages[index].content()
            }
        },
        actionSet = ActionSet(actions),
        elevation = 0.dp,
        navigationAction = { onEvent(UiEvent.PopBackStack) },
    )
}
