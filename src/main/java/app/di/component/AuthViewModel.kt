/*
 * Turns Firebase Auth listener callbacks into flows and keeps account state and per-user
 * preferences in step with whoever is signed in. Constructing the view model starts both
 * collectors in viewModelScope, so they run until the view model is cleared. Each auth-state
 * emission logs, awaits the account service's refresh, then switches preferences to the new uid.
 * Id-token changes are only logged.
 */
package app.di.component

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth2.AuthRepository
import app.data.repository.SettingsRepository
import app.prefs.UserPreferencesRepository
import app.usecase2.ApplicationSettingsUseCase
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import sync.WearSyncRunner
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import logging.Logger
import widget.DalleLia

class AuthViewModel(
    private val applicationContext: Context,
    private val firebaseAuth: FirebaseAuth,
    private val accountService: AuthRepository,
    private val userPreferences: UserPreferencesRepository,
    private val applicationSettingsRepository: SettingsRepository,
    private val observeApplicationSettings: ApplicationSettingsUseCase
) : ViewModel() {

    /**
     * The listener is registered only while collected; awaitClose removes it when the collecting
     * coroutine is cancelled, and trySendBlocking can block the listener's thread while the buffer
     * is full.
     */
    val authStateFlow = callbackFlow<FirebaseUser?> {
        val listener =
            FirebaseAuth.AuthStateListener { auth -> trySendBlocking(auth.currentUser) }
        firebaseAuth.addAuthStateListener(listener)
        awaitClose { firebaseAuth.removeAuthStateListener(listener) }
    }

    val idTokenFlow = callbackFlow<FirebaseAuth> {
        val listener =
            FirebaseAuth.IdTokenListener { auth -> trySendBlocking(auth) }
        firebaseAuth.addIdTokenListener(listener)
        awaitClose { firebaseAuth.removeIdTokenListener(listener) }
    }

    /**
     * The initial value is loaded synchronously at construction, and WhileSubscribed(5_000) keeps
     * the upstream alive for five seconds after the last subscriber leaves.
     */
    val settingsState =
        observeApplicationSettings.flow
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5_000),
                applicationSettingsRepository.loadSettings()
            )

    init {
        observeAuthState()
        observeIdToken()
        observeApplicationSettings(Unit)
        // refresh the timer app widget
        viewModelScope.launch {
            val dalleLia =  DalleLia()
            WearSyncRunner.updateWidget(dalleLia, applicationContext)
        }
    }

    private fun observeAuthState() {
        viewModelScope.launch {
            // Cancelling viewModelScope stops this collection, which runs the awaitClose block and
            // unregisters the listener.
            authStateFlow.collect(AuthStateCollector(this@AuthViewModel))
        }
    }

    private fun observeIdToken() {
        viewModelScope.launch {
            idTokenFlow.collect(IdTokenCollector(this@AuthViewModel))
        }
    }

    private class AuthStateCollector(private val viewModel: AuthViewModel) : FlowCollector<FirebaseUser?> {
        override suspend fun emit(value: FirebaseUser?) {
            Logger.instance.log("Auth State Changed: ${value?.email}")
            viewModel.accountService.refreshAuthState()
            // The refresh finishes before preferences switch, and a signed-out user passes a null
            // uid straight through.
            viewModel.userPreferences.switchUser(value?.uid)
        }
    }

    private class IdTokenCollector(private val viewModel: AuthViewModel) : FlowCollector<FirebaseAuth> {
        override suspend fun emit(value: FirebaseAuth) {
            // Only logs, and it reads the view model's own firebaseAuth rather than the emitted
            // value.
            Logger.instance.log("Auth Token Changed: ${viewModel.firebaseAuth.currentUser?.email}")
        }
    }
}
