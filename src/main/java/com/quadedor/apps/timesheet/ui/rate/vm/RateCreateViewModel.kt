/*
 * Holds the state for creating a rate. formState carries the form, starting as Success with a null
 * rate, and uiState combines the account with user preferences into ProfileData. The init block
 * invokes the preferences use case, and createRate reads both states, builds the add-rate
 * parameters from the form and the profile, and passes each emitted result to handleResult.
 */
package com.quadedor.apps.timesheet.ui.rate.vm

import usecases.AddRateUseCase
import observers.ObserveUserPreferencesUseCase
import account.AccountService
import models.ProfileData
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

class RateCreateViewModel(
    private val accountService: AccountService,
    private val observeUserPreferences: ObserveUserPreferencesUseCase,
    private val addRate: AddRateUseCase,
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    val formState: MutableStateFlow<AuthState<RateFormState>> =
        MutableStateFlow(AuthState.Success(RateFormState(rate = null)))

    /**
     * Stays Idle until both the account and preferences flows have emitted; with
     * WhileSubscribed(5000), upstream collection stops five seconds after the last subscriber
     * leaves.
     */
    val uiState: StateFlow<AuthState<ProfileData>> =
        combine(
            accountService.observeAccount(),
            observeUserPreferences.flow,
        ) { auth, state ->
            AuthState.Success(ProfileData(auth.profile, state))
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AuthState.Idle)

    init {
        observeUserPreferences.invoke(Unit)
    }

    fun createRate() {
        // Nothing happens while uiState is still Idle, for example when createRate is called
        // before both sources have emitted.
        if (uiState.value is AuthState.Success) {
            val data = uiState.value.data!!
            val rate = (formState.value as AuthState.Success).data

            // An invalid form starts no coroutine and calls no use case.
            if (rate.isValid()) {
                viewModelScope.launch {
                    val query = AddRateUseCase.Params(
                        rate.toRate(data.profile?.getUser()),
                        data.profile?.getActivatedTeams()
                    )

                    addRate.invoke(query).collect {
                        handleResult(it)
                    }
                }
            }
        }
    }
}
