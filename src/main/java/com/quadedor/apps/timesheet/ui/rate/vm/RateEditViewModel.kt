/*
 * Loads, edits, saves and deletes one existing rate, identified by the rateId navigation argument.
 * In init, profileState is collected, and each Success profile calls observeRate with a detailed
 * query for that rate, so the rate is requested again whenever the account or preferences emit.
 * rateState maps each observed rate into a RateFormState through filterState, which is also given
 * formState, followed by requireFound with the key rate_not_found. Both save and delete need
 * Success in profileState and formState. They convert the form into a rate for the current user
 * and pass the use-case results to handleResult.
 */
package com.quadedor.apps.timesheet.ui.rate.vm

import navigation.RateEditNavigation
import usecases.DeleteRateUseCase
import usecases.UpdateRateUseCase
import observers.ObserveRateUseCase
import observers.ObserveUserPreferencesUseCase
import queries.RateQuery
import account.AccountService
import models.ProfileDetails
import models.RateFormState
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import common.AuthState
import common.filterState
import common.requireFound
import logging.Logger

class RateEditViewModel(
    private val accountService: AccountService,
    private val observeRate: ObserveRateUseCase,
    private val observeUserPreferences: ObserveUserPreferencesUseCase,
    private val updateRate: UpdateRateUseCase,
    private val deleteRate: DeleteRateUseCase,
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel() {
    /**
     * Starts Idle, unlike the create screen, so save and delete do nothing until formState holds
     * Success.
     */
    val formState: MutableStateFlow<AuthState<RateFormState>> = MutableStateFlow<AuthState<RateFormState>>(AuthState.Idle)

    val rateState: StateFlow<AuthState<RateFormState>> =
        observeRate.flow
            .filterState(formState, {
                RateFormState(rate = it.rate)
            }).requireFound("rate_not_found")
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AuthState.Idle)

    val profileState: StateFlow<AuthState<ProfileDetails>> =
        combine(
            accountService.observeAccount(),
            observeUserPreferences.flow,
        ) { auth, state ->
            AuthState.Success(ProfileDetails(profile = auth.profile, state = state))
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AuthState.Idle)

    init {
        val navArgs = RateEditNavigation.navArgs(savedStateHandle)
        val rateId = navArgs.rateId

        Logger.log("Edit Rate: $rateId")

        observeUserPreferences.invoke(Unit)
        viewModelScope.launch {
            // This collection runs in viewModelScope, so profileState keeps a subscriber for the
            // view model's lifetime and its five-second WhileSubscribed timeout does not stop it.
            profileState.collect {
                onRateState(it, rateId)
            }
        }
    }

    private fun onRateState(state: AuthState<ProfileDetails>, rateId: String) {
        // Idle profile states are skipped, so the rate query is only issued once both the account
        // and preferences have emitted.
        if (state is AuthState.Success) {
            val uiState = state.data
            val query = RateQuery(
                rateId = rateId,
                user = uiState.profile?.getUser(),
                teams = uiState.profile?.getActivatedTeams(),
                detailed = true
            )

            observeRate.invoke(query)
        }
    }

    fun delete() {
        val hasProfile = profileState.value is AuthState.Success
        val hasRate = formState.value is AuthState.Success

        if (hasProfile && hasRate) {
            val data = profileState.value.data!!
            val rate = formState.value.data!!

            viewModelScope.launch {
                // The id and team id used for the delete come from the converted form rate, not
                // from the rateId navigation argument.
                val rateData = rate.toRate(data.profile?.getUser())
                val query = RateQuery(
                    rateId = rateData.getId(),
                    teamId = rateData.getTeamId(),
                    user = data.profile?.getUser(),
                    teams = data.profile?.getActivatedTeams()
                )

                deleteRate.invoke(query).collect {
                    handleResult(it)
                }
            }
        }
    }

    fun save() {
        val hasProfile = profileState.value is AuthState.Success
        val hasRate = formState.value is AuthState.Success

        if (hasProfile && hasRate) {
            val data = profileState.value.data!!
            val rate = formState.value.data!!

            // Only save checks isValid first; an invalid form produces no update call, while
            // delete runs without this check.
            if (rate.isValid()) {
                viewModelScope.launch {
                    val query = UpdateRateUseCase.Params(
                        rate = rate.toRate(data.profile?.getUser()),
                        user = data.profile?.getUser(),
                        teams = data.profile?.getActivatedTeams()
                    )

                    updateRate.invoke(query).collect {
                        handleResult(it)
                    }
                }
            }
        }
    }
}
