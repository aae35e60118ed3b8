/*
 * Loads an existing rate, chosen by the id in the navigation arguments, and keeps a form mirror of
 * it in formState. userState combines the account's current profile with user settings. init
 * collects userState, and each Success re-runs the rate query with that profile's user and
 * activated teams, so the rate only loads once the profile is known. update() and delete() both
 * need userState and formState to be Success and rebuild the rate from the form before calling
 * their use case. update() also requires a valid form, while delete() does not check validity.
 */
package app.rate.form

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.auth2.AuthRepository
import app.destinations.RatesEditDestination
import app.filters.RateParams
import logging.Logger.AppLoggerInstance
import app.model2.RateWrapper
import app.rate.state.RateEditState
import app.rate.state.RateFormState
import app.ui.BaseScreenViewModel
import app.usecase.UpdateRateForUserUseCase
import app.usecase.RateSyncWork
import app.usecase2.GetRatesUseCase
import app.usecase2.UserPreferencesUseCase2
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.base.initForm
import com.quadedor.apps.timesheet.base.initResource
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class EditRateViewModel(
    private val accountService: AuthRepository,
    private val observeRate: GetRatesUseCase,
    private val observeUserSettings: UserPreferencesUseCase2,
    private val updateRate: UpdateRateForUserUseCase,
    private val deleteRate: RateSyncWork,
    private val savedStateHandle: SavedStateHandle,
) : BaseScreenViewModel() {

    /**
     * Starts as Loading and becomes Success only when initForm maps a loaded rate through
     * toFormState. Until then, update() and delete() do nothing.
     */
    val formState = MutableStateFlow<Resource<RateFormState>>(Resource.Loading)

    /**
     * One pipeline produces rateState and also fills formState through initForm. "rate_not_found"
     * is the key passed to initResource for this flow.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val rateState: StateFlow<Resource<RateWrapper>> =
        observeRate.flow.initForm(formState, { toFormState(it) })
            .initResource("rate_not_found")
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Resource.Loading)

    val userState: StateFlow<Resource<RateEditState>> = accountService.getAuthStateFlow().combine(
        observeUserSettings.flow
    ) { account, settings ->
        Resource.Success(
            RateEditState(account.currentProfile(), settings)
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Resource.Loading)

    init {
        // The rate id is read once at construction and reused for every later query.
        val rateId = RatesEditDestination.argsFrom(savedStateHandle).rateId
        AppLoggerInstance.log("Edit Rate: $rateId")

        observeUserSettings(Unit)
        viewModelScope.launch {
            // This collector lives in viewModelScope, so it keeps userState subscribed for the
            // view model's lifetime. Every Success emission, such as a profile change, issues a
            // fresh rate query.
            userState.collect {
                syncRate(it, rateId)
            }
        }
    }

    private fun toFormState(it: RateWrapper) = RateFormState(it.rate)

    /**
     * Non-Success resources are ignored. The cast relies on userState only ever emitting
     * RateEditState.
     */
    private fun syncRate(resource: Resource<*>, rateId: String) {
        if (resource is Resource.Success) {
            val profile = (resource.get() as RateEditState).profile
            observeRate(
                RateParams(
                    rateId,
                    userId = profile?.user,
                    activatedTeams = profile?.activatedTeams,
                )
            )
        }
    }

    /**
     * RateParams takes positional arguments here in the order id, team id, user, teams. The id and
     * team id come from the rate rebuilt out of the current form.
     */
    fun delete() {
        if (userState.value is Resource.Success && formState.value is Resource.Success) {
            val state = userState.value.get()!!
            val form = formState.value.get()!!
            viewModelScope.launch {
                val rate = form.buildRate(state.profile?.user)
                deleteRate(
                    RateParams(
                        rate.id,
                        rate.teamId,
                        state.profile?.user,
                        state.profile?.activatedTeams
                    )
                ).collect {
                    handleInvokeStatus(it)
                }
            }

        }
    }

    override fun onEvent(event: UiEvent) {
        TODO("Not yet implemented")
    }

    /**
     * Edits made to formState since loading are what get saved, because the rate is rebuilt from
     * the form rather than taken from rateState.
     */
    fun update() {
        if (userState.value is Resource.Success && formState.value is Resource.Success) {
            val state = userState.value.get()!!
            val form = formState.value.get()!!
            if (form.isValid()) {
                viewModelScope.launch {
                    updateRate(
                        UpdateRateForUserUseCase.Params(
                            form.buildRate(state.profile?.user),
                            state.profile?.user,
                            state.profile?.activatedTeams
                        )
                    ).collect {
                        handleInvokeStatus(it)
                    }
                }
            }
        }
    }
}
