/*
 * Builds the screen state for creating a team and submits the form as a new team. The state merges
 * the account flow with the top bar type and stays active only while collected, plus five seconds.
 * The init block starts the account observation. After that, submit validates the form, builds the
 * parameters from its fields and the current user id, waits for the creation, then tells the
 * screen to pop the back stack.
 */
package app.teams.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.auth2.AuthRepository
import app.ui.BaseViewModel
import app.usecase.CreateTeam
import app.usecase2.AccountUseCase
import com.quadedor.apps.timesheet.base.UiEvent
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ui.team.state.TeamCreateState
import ui.team.state.TeamFormState

class AddTeamViewModel(
    private val accountService: AuthRepository,
    private val addTeam: CreateTeam,
    private val observeAuthState: AccountUseCase,
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    val form = TeamFormState()

    /**
     * Starts as TeamCreateState.Empty, since combine emits nothing until both source flows have
     * emitted at least once.
     */
    val state = combine(
        observeAuthState.flow,
        topBarType,
    ) { profile, appBarType ->
        TeamCreateState(
            authState = profile,
            appBarType = appBarType,
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = TeamCreateState.Empty,
    )

    fun submit() {
        // An invalid form simply returns without launching anything or sending any event.
        if (this.form.isValid()) {
            viewModelScope.launch {
                val team = CreateTeam.Params(
                    name = form.value<String>("name"),
                    description = form.value<String?>("description"),
                    color = form.parsedValue<Int?>("color"),
                    user = accountService.getCurrentUserId(),
                    projectSalaryVisibility = form.numberValue<Int?>("projectSalaryVisibility")
                )
                // PopBackStack is sent only after this call returns; if it throws, the coroutine
                // ends before the event.
                this@AddTeamViewModel.addTeam.load(team)
                sendEvent(UiEvent.PopBackStack)
            }
        }
    }

    init {
        observeAuthState(Unit)
    }


    override fun onEvent(event: UiEvent) {
        TODO("Not yet implemented")
    }
}
