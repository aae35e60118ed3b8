/*
 * Bridges Firebase sign-in and ID-token callbacks into coroutine flows and exposes observed app
 * settings as state. The init block starts one collector for each auth flow in viewModelScope, so
 * both listeners stay registered until the ViewModel is cleared. Each sign-in change refreshes the
 * account service and stores the user's uid in preferences. settingsState shares the observed
 * settings with subscribers.
 */
package com.quadedor.apps.timesheet

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import account.AccountService
import preferences.UserPreferences
import repository.ApplicationSettingsRepository
import usecase.ObserveSettings
import storage.SettingsStore
import settings.SettingsRequest
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch
import logging.Logger

class BaseActivityViewModel(
    private val applicationContext: Context,
    private val firebaseAuth: FirebaseAuth,
    private val accountService: AccountService,
    private val userPreferences: UserPreferences,
    private val applicationSettingsRepository: ApplicationSettingsRepository,
    private val observeApplicationSettings: ObserveSettings,
) : ViewModel() {
    /**
     * Registers the listener only while the flow is collected and removes it in awaitClose when
     * the collector is cancelled. Each callback pushes the current user, or null after sign-out.
     */
    val currentUserFlow = callbackFlow<FirebaseUser?> {
        val authStateListener = FirebaseAuth.AuthStateListener { trySendBlocking(it.currentUser) }
        firebaseAuth.addAuthStateListener(authStateListener)
        awaitClose { firebaseAuth.removeAuthStateListener(authStateListener) }
    }
    val idTokenFlow = callbackFlow<FirebaseAuth> {
        val authTokenListener = FirebaseAuth.IdTokenListener { trySendBlocking(it) }
        firebaseAuth.addIdTokenListener(authTokenListener)
        awaitClose { firebaseAuth.removeIdTokenListener(authTokenListener) }
    }
    /**
     * Keeps the upstream active for five seconds after the last subscriber leaves, so a quick
     * configuration change does not restart it. Until the first emission, readers see the
     * repository's initial settings.
     */
    val settingsState = observeApplicationSettings().stateIn(scope = viewModelScope, started = SharingStarted.WhileSubscribed(5_000), initialValue = applicationSettingsRepository.initialSettings())

    /**
     * Runs after the property initializers above, so both flows already exist when their
     * collectors start.
     */
    init {
        observeAuthState()
        observeIdToken()
        observeApplicationSettings(Unit)
        viewModelScope.launch {
            val settingsRequest = SettingsRequest()
            SettingsStore.save(settingsRequest, applicationContext)
        }
    }

    private fun observeAuthState() {
        viewModelScope.launch {
            currentUserFlow.collect {
                Logger.log("Auth State Changed: ${it?.email}")
                accountService.refresh()
                userPreferences.setUserId(it?.uid)
            }
        }
    }

    private fun observeIdToken() {
        viewModelScope.launch {
            idTokenFlow.collect {
                // The emitted FirebaseAuth instance is ignored and the user is read from the
                // injected one.
                val user = firebaseAuth.currentUser
                Logger.log("Auth Token Changed: ${user?.email}")
            }
        }
    }
}
