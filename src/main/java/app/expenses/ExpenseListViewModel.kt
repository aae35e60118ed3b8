package app.expenses

import app.actionbar.AppBarType
import app.auth2.AuthRepository
import app.destinations.ExpensesEditDestination
import app.filters.ExpenseListParams
import logging.Logger
import app.model.ListSelectionState
import app.state.ExpenseListState
import app.ui.SelectionViewModel
import app.usecase.ExpenseSyncWork
import app.usecase2.ExpenseListUseCase2
import app.usecase2.ExpenseSummaryUseCase
import app.usecase2.UserPreferencesUseCase2
import app.core.defaultPagingConfig
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.SelectionListEvent
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.data.dtos.ExpenseCounterDto
import com.quadedor.apps.timesheet.data.dtos.ExpenseListItemDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Screen state for one task's expense list: auth state, user settings, task id and search text
 * feed listState, and each successful state with a non-empty task id reloads both the paged list
 * and the counter with the same parameters.
 */
class ExpenseListViewModel(
    private val accountService: AuthRepository,
    private val expensesPaged: ExpenseListUseCase2,
    private val expensesCounter: ExpenseSummaryUseCase ,
    private val userSettings: UserPreferencesUseCase2,
    private val deleteSelectedExpenses: ExpenseSyncWork,
    private val savedStateHandle: SavedStateHandle

) : SelectionViewModel() {

    /**
     * Both flows start at null, so listState can emit before a task is set, but no reload happens
     * until setTaskId supplies a non-empty id.
     */
    private val taskIdFlow = MutableStateFlow<String?>(null)
    private val searchFlow = MutableStateFlow<String?>(null)

    /**
     * cachedIn keeps the loaded PagingData in viewModelScope, so collecting it again reuses the
     * pages instead of starting a new load.
     */
    val pagedExpenses = expensesPaged.flow.cachedIn(viewModelScope)

    /**
     * ExpenseCounterDto() is the value until the counter first emits. The collector in init stays
     * subscribed for the life of viewModelScope, so the five-second timeout never stops the
     * upstream and value stays current for SelectAll.
     */
    val expenseCounter = expensesCounter.flow.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        ExpenseCounterDto()
    )

    /**
     * combine emits only after all four sources have a value and again on every change to any of
     * them, so a new search or task id yields a new Success; until then the value is
     * Resource.Loading.
     */
    val listState: StateFlow<Resource<ExpenseListState>> = combine(
        accountService.getAuthStateFlow(),
        userSettings.flow,
        taskIdFlow,
        searchFlow,
    ) { profile, settings, taskId, search ->
        Resource.Success(
            data = ExpenseListState(
                profile = profile.currentProfile(),
                userSettings = settings,
                taskId = taskId,
                search = search
            )
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        Resource.Loading
    )

    init {
        userSettings(Unit)
        viewModelScope.launch {
            expenseCounter.collect { counter ->
                Logger.log("Expense Counter: ${counter.count}")
            }
        }

        // Every listState emission is routed to onExpensesLoaded, which is what turns state
        // changes into list and counter reloads.
        viewModelScope.launch {
            listState.collect { state ->
               onExpensesLoaded(state)
            }
        }
    }

    // Reloads the paged list and the counter once a task id is known.
    private fun onExpensesLoaded(state: Resource<Any>) {
        if (state is Resource.Success) {
            val resource = state as Resource.Success<ExpenseListState?>
            // Example: a taskId of null or "" fails this test, so nothing reloads; "t1" passes.
            if (resource.get()?.taskId?.isNotEmpty() == true) {
                val taskState = resource.get()
                // The selection refers to rows of the previous query, so it is dropped before the
                // new list is requested.
                clearSelection()
                val params = ExpenseListParams(
                    pagingConfig =  defaultPagingConfig(),
                    taskId = taskState?.taskId!!,
                    userId = taskState?.profile?.user,
                    activatedTeams = taskState?.profile?.activatedTeams,
                    search = taskState?.search
                )
                // The list and the counter get the same params, so their task and search filters
                // match.
                expensesPaged(params)
                expensesCounter(params)
            }
        }
    }

    fun setTaskId(taskId: String) {
        viewModelScope.launch {
            // MutableStateFlow ignores a value equal to its current one, so setting the same task
            // id twice causes no second reload.
            taskIdFlow.emit(taskId)
        }
    }
    override fun onEvent(event: UiEvent) {
        when(event){
            is SelectionListEvent.SelectAll -> {
                // Select all takes the count and total from the counter, not from the loaded
                // pages, so it covers items not yet paged in.
                updateSelection(
                    ListSelectionState.create(
                        itemsSelected = expenseCounter.value.count,
                        data1 = expenseCounter.value.total
                    )
                )
            }
            is SelectionListEvent.ClearSelection -> {
                updateSelection(ListSelectionState.empty())
            }
            is SelectionListEvent.SelectionChanged -> {
                onSelectionChanged(event)
            }
            is UiEvent.OpenSearch -> {
                setTopBarType(AppBarType.Search)
            }
            is UiEvent.CloseSearch -> {
                setTopBarType(event.appBarType)
            }
            is UiEvent.SearchChanged -> {
                updateSearch(event.search)
            }

            else -> {}
        }
    }

    fun deleteSelected() {
        viewModelScope.launch {

             // This reads a snapshot of listState; while it is still Loading, the call does
             // nothing.
             if(listState.value is Resource.Success) {
                val resource = listState.value as Resource<ExpenseListState?>
                 if (resource.get()?.taskId?.isNotEmpty() == true) {
                     val taskState = resource.get()
                     val params = ExpenseListParams(
                         pagingConfig =  defaultPagingConfig(),
                         taskId = taskState?.taskId!!,
                         userId = taskState?.profile?.user,
                         activatedTeams = taskState?.profile?.activatedTeams,
                         search = taskState?.search,
                         selection =
                             selectionState.value
                     )
                     deleteSelectedExpenses.load(params)
                     clearSelection()
                 }
             }
        }
    }

    private fun updateSearch(search: String) {
        viewModelScope.launch {
            // Each new search string re-emits through listState and triggers a reload with the new
            // filter; repeating the same string does not.
            this@ExpenseListViewModel.searchFlow.emit(search)
        }
    }

    fun onItemClick(item: ExpenseListItemDto) {
        // While isSelectionActive is true, a tap toggles the item's selection instead of navigating.
        if (isSelectionActive) {
            if (item.isSelectable()) {
                onSelectionChanged(
                    SelectionListEvent.SelectionChanged(
                        id = item.id,
                        data1 = item.amount
                    )
                )
            }
        } else {
            if (item.isClickable()) {
                // Only items that report themselves clickable open the edit screen, with the route
                // built from the item id.
                sendEvent(
                    UiEvent.Navigate(
                        route = ExpensesEditDestination.createRoute(item.id)
                    )
                )
            }
        }

    }

    fun onItemLongClick(item: ExpenseListItemDto) {
        // A long press selects only outside the isSelectionActive state, where a tap would navigate
        // instead.
        if(isSelectionActive.not() && item.isSelectable()){
            onSelectionChanged(
                SelectionListEvent.SelectionChanged(
                    id = item.id,
                    data1 = item.amount
                )
            )
        }
    }

}
