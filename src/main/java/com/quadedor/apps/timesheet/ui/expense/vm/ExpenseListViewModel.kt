/*
 * Drives a paged expense list. The account session, user preferences and the picked task and
 * expense ids are merged into expensesState, and each new state builds an ExpenseRequest that is
 * passed to the paged-list and counter use cases. Their observed flows are exposed as
 * pagedExpenses and expenseCounter. UI events change filters, selection and selection mode through
 * the base class, and submitExpense sends the current selection to the delete use case before
 * refreshing.
 */
package com.quadedor.apps.timesheet.ui.expense.vm

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import c7.BaseTimeRecordsViewModel
import com.quadedor.apps.timesheet.data.dtos.ExpenseCounterDto
import D7.ExpenseSession
import E6.DeleteSelectedExpensesUseCase
import F6.ObserveExpensesCounterUseCase
import F6.ObserveExpensesPagedUseCase
import F6.ObserveUserPreferencesUseCase
import G6.ExpenseRequest
import I6.AccountService
import d7.SelectionMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import q7.ExpenseSelection
import s6.AuthState
import s6.ClearSelection
import s6.FilterChanged
import s6.SelectAll
import s6.UiEvent
import sb.Logger
import u8.SessionProvider

class ExpenseListViewModel(
    private val accountService: AccountService,
    private val observeExpensesPaged: ObserveExpensesPagedUseCase,
    private val observeExpensesCounter: ObserveExpensesCounterUseCase,
    private val observeUserPreferences: ObserveUserPreferencesUseCase,
    private val deleteSelectedExpenses: DeleteSelectedExpensesUseCase,
    private val savedStateHandle: SavedStateHandle
) : BaseTimeRecordsViewModel() {

    /**
     * Both id flows start as null, so combine gets a value from them at once and only has to wait
     * for the session and preferences. An equal value is not re-emitted, so publishing the same id
     * twice does not rebuild the request.
     */
    private val taskIdFlow = MutableStateFlow<String?>(null)
    private val expenseIdFlow = MutableStateFlow<String?>(null)

    /**
     * cachedIn keeps the loaded pages in viewModelScope, so collecting the flow again after the UI
     * is recreated does not start a fresh load.
     */
    private val _pagedExpenses = observeExpensesPaged.observe()
        .cachedIn(viewModelScope)
    val pagedExpenses = _pagedExpenses

    /**
     * Until the counter use case emits, readers such as SelectAll see a default ExpenseCounterDto.
     */
    val expenseCounter = observeExpensesCounter.observe()
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5_000),
            ExpenseCounterDto()
        )

    // Session, preferences and the picked task/expense ids merged into one state
    val expensesState: StateFlow<AuthState> = combine(
        accountService.session,
        observeUserPreferences.observe(),
        taskIdFlow,
        expenseIdFlow
    ) { session, userPrefs, taskId, expenseId ->
        AuthState.Success(
            ExpenseSession(
                uid = session.uid(),
                userPrefs = userPrefs,
                taskId = taskId,
                expenseId = expenseId
            )
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), AuthState.Idle)

    init {
        // Property initializers run first, so the flows above already exist when this call is
        // made.
        observeUserPreferences(Unit)

        viewModelScope.launch {
            // This collector and the one below keep both StateFlows subscribed for as long as
            // viewModelScope lives, so the five-second WhileSubscribed timeout never stops their
            // upstreams.
            expenseCounter.collect { counter ->
                Logger.d("Expense Counter: ${counter.count}")
            }
        }

        viewModelScope.launch {
            expensesState.collect { saveExpense(it) }
        }
    }

    fun submitExpense() {
        viewModelScope.launch {
            // This reads a single snapshot of the state. Nothing is sent while the state is still
            // Idle or the uid is null or empty.
            val currentState = expensesState.value
            if (currentState is AuthState.Success) {
                val authUser = currentState.auth
                val teams = authUser?.user()?.activatedTeams
                val rawUser = authUser?.user()?.user

                if (authUser != null && !authUser.uid().isNullOrEmpty()) {
                    val request = ExpenseRequest(
                        timestamp = SessionProvider.text(),
                        uid = authUser.uid()!!,
                        user = rawUser,
                        filters = authUser.filters(),
                        selection = selectionState.value,
                        teams = teams
                    )
                    deleteSelectedExpenses.invoke(request)

                    // The refresh runs only after the delete call returns.
                    refreshExpenses()
                }
            }
        }
    }

    /**
     * This runs on every expensesState emission, including changes to only the task id or the
     * expense id. The request it builds carries no selection, unlike the one in submitExpense.
     */
    private fun saveExpense(authState: AuthState) {
        if (authState is AuthState.Success && !authState.auth.uid().isNullOrEmpty()) {
            val authUser = authState.auth
            refreshExpenses()
            val teams = authUser.user()?.activatedTeams
            val rawUser = authUser.user()?.user

            val request = ExpenseRequest(
                timestamp = SessionProvider.text(),
                uid = authUser.uid()!!,
                user = rawUser,
                filters = authUser.filters(),
                teams = teams
            )

            observeExpensesPaged(request)
            observeExpensesCounter(request)
        }
    }

    private fun publishExpenseId(expenseId: String) {
        viewModelScope.launch {
            expenseIdFlow.value = expenseId
        }
    }

    fun publishTaskId(taskId: String) {
        viewModelScope.launch {
            taskIdFlow.value = taskId
        }
    }

    override fun handleEvent(event: UiEvent) {
        when (event) {
            is FilterChanged -> updateFilters(event)
            is SelectAll -> {
                // The selection is built from the latest count and total that the counter flow
                // holds.
                updateSelection(
                    ExpenseSelection.create(
                        expenseCounter.value.count,
                        total = expenseCounter.value.total
                    )
                )
            }

            is ClearSelection -> {
                updateSelection(ExpenseSelection.empty())
            }

            is UiEvent.OpenSearch -> {
                setSelectionMode(SelectionMode.Search)
            }

            is UiEvent.SelectionChanged -> {
                setSelectionMode(event.selectionMode)
            }

            is UiEvent.ExpenseIdPicked -> publishExpenseId(event.item)
        }
    }
}
