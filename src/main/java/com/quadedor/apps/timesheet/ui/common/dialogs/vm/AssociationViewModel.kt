/*
 * Links data to the current account and turns the resulting progress states into a loading flag
 * and one-off UI events. observeAccount reads the account id and starts the association stamped
 * with the current time. It then routes every emitted state through handleState, which keeps
 * loading in step and either navigates on success or shows the error message.
 */
package com.quadedor.apps.timesheet.ui.common.dialogs.vm

import account.AccountService
import usecase.AssociateDataUseCase
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import base.BaseViewModel2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import model.Error
import model.Loading
import model.ProfileState
import model.Success
import model.UiEvent
import model.toMessage
import logging.Logger

class AssociationViewModel(
    private val accountService: AccountService,
    private val associateData: AssociateDataUseCase,
    private val savedStateHandle: SavedStateHandle,
) : BaseViewModel2() {

    /**
     * True only between a Loading state and the next Success or Error.
     */
    val loading = MutableStateFlow(false)

    fun observeAccount() {
        viewModelScope.launch {
            // A null or empty id skips association entirely, so no state reaches handleState and
            // loading keeps its current value.
            accountService.currentAccountId()?.let { id ->
                if (id.isNotEmpty()) {
                    associateData.associate(
                        AssociateDataUseCase.Params(
                            id,
                            System.currentTimeMillis()
                        )
                    ).collect { state ->
                        handleState(state)
                    }
                }
            }
        }
    }

    /**
     * Callers can pass a different navigate event. observeAccount uses the default, so a success
     * there leads to NavigateToHome.
     */
    suspend fun handleState(
        state: ProfileState,
        navigate: UiEvent = UiEvent.NavigateToHome
    ) {
        when (state) {

            Loading -> {
                loading.emit(true)
            }

            Success -> {
                loading.emit(false)
                sendEvent(navigate)
            }

            is Error -> {
                loading.emit(false)
                Logger.sink.debug(state.message, "handle Invoke Status")
                sendEvent(UiEvent.ShowMessageEvent(state.message.toMessage()))
            }

        }
    }
}
