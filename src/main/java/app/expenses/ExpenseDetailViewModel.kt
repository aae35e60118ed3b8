/*
 * Loads, edits and deletes one expense on a detail screen. On creation the view model reads the
 * expense id from the saved navigation arguments and starts the user-settings use case. Each
 * successful profile emission, built from auth state plus settings, re-runs the expense query for
 * that id with the user and team context. The query's flow is handed to initForm together with
 * formState and the form mapper. Save and delete read snapshots of both the profile and form
 * states and stream the use case results into handleInvokeStatus.
 */
package app.expenses

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.auth2.AuthRepository
import app.destinations.ExpensesEditDestination
import app.filters.ExpenseParams
import app.model2.ExpenseDetails
import app.state.ExpenseEditState
import app.state.ExpenseFormState
import app.ui.BaseScreenViewModel
import app.usecase.ExpenseCleanupUseCase
import app.usecase.ExpenseUserWorker
import app.usecase2.ExpenseListUseCase
import app.usecase2.UserPreferencesUseCase2
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.base.initForm
import com.quadedor.apps.timesheet.base.initResource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ExpenseDetailViewModel internal constructor(
    private val accountService: AuthRepository,
    private val observeUserSettings: UserPreferencesUseCase2,
    private val observeExpense: ExpenseListUseCase,
    private val updateExpense: ExpenseUserWorker,
    private val deleteExpense: ExpenseCleanupUseCase,
    private val savedStateHandle: SavedStateHandle
) : BaseScreenViewModel() {

    /**
     * Starts as Loading, and save and delete do nothing until it holds Success.
     */
    val formState = MutableStateFlow<Resource<ExpenseFormState>>(Resource.Loading)

    /**
     * WhileSubscribed(5000L) keeps the upstream alive for five seconds after the last collector
     * leaves, so a quick resubscribe such as a rotation does not restart the query.
     */
    val expenseResource: StateFlow<Resource<ExpenseDetails>> =
        observeExpense.flow.initForm(formState, { it.toExpenseForm() })
            .initResource("expense_not_found")
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), Resource.Loading)

    /**
     * combine waits until both sources have emitted at least once, so this stays Loading until
     * then and afterwards emits a new Success for every change from either source.
     */
    val profileResource: StateFlow<Resource<ExpenseEditState>> = combine(
        accountService.getAuthStateFlow(),
        observeUserSettings.flow
    ) { authState, settings ->
        Resource.Success(ExpenseEditState(authState.currentProfile(), settings))
    }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Resource.Loading)

    init {
        val expenseId = ExpensesEditDestination.argsFrom(savedStateHandle).expenseId
        observeUserSettings(Unit)

        // Re-query the expense whenever the profile context changes
        viewModelScope.launch {
            // This collector runs for the whole life of viewModelScope, so it keeps
            // profileResource subscribed and re-queries with the same expenseId on every new
            // profile or settings emission.
            profileResource.collect { profileResState -> profileResState.applyProfileContext(expenseId) }
        }
    }

    private fun ExpenseDetails.toExpenseForm(): ExpenseFormState = ExpenseFormState(task!!, expense)

    override fun onEvent(event: UiEvent) = TODO("Not yet implemented")

    /**
     * Only Success starts a query; every other state leaves any earlier query as it is. A null
     * profile passes null for both userId and activatedTeams.
     */
    private fun Resource<ExpenseEditState>.applyProfileContext(expenseId: String) {
        when (this) {
            Resource.Loading -> Unit
            is Resource.Error, is Resource.Failure, Resource.None -> Unit
            is Resource.Success -> {
                val profile = data.profile
                observeExpense(
                    ExpenseParams(
                        expenseId = expenseId,
                        userId = profile?.user,
                        activatedTeams = profile?.activatedTeams
                    )
                )
            }
        }
    }

    fun saveExpense() {
        val resource = profileResource.value
        val formState = formState.value
        // Both values are read once at call time; if either is not yet Success the call returns
        // without doing anything or emitting any event.
        if (resource is Resource.Success && formState is Resource.Success) {
            val state = resource.data
            val form = formState.data
            // An invalid form is skipped silently, with no status sent to handleInvokeStatus.
            if (form.isValid()) {
                viewModelScope.launch {
                    val profile = state.profile
                    updateExpense(
                        ExpenseUserWorker.Params(
                            expense = form.buildExpense(profile?.user),
                            userId = profile?.user,
                            activatedTeams = profile?.activatedTeams
                        )
                    ).collect { handleInvokeStatus(it) }
                }
            }
        }
    }

    fun deleteCurrentExpense() {
        val resource = profileResource.value
        val formState = formState.value

        if (resource is Resource.Success && formState is Resource.Success) {
            val state = resource.data
            val form = formState.data
            viewModelScope.launch {
                val profile = state.profile
                // The id to delete comes from the expense rebuilt from the form, not from the
                // navigation argument read in init.
                val expense = form.buildExpense(profile?.user)
                deleteExpense(
                    ExpenseParams(
                        expenseId = expense.id,
                        userId = profile?.user,
                        activatedTeams = profile?.activatedTeams
                    )
                ).collect { handleInvokeStatus(it) }
            }
        }
    }

}
