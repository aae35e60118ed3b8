/*
 * Tracks whether Dropbox and Google Drive backup storage are connected and stores their
 * credentials in user preferences. Each preference emission reaches uiState as a snapshot, while
 * two private boolean flows carry the connection status for each service. Dropbox uses a two-step
 * handshake: onDropboxConnected raises its flag, and saveDropboxCredential stores the credential
 * only while that flag is up, then lowers it. Drive status is read back from the Google sign-in
 * library by checking the drive.file scope.
 */
package com.quadedor.apps.timesheet.ui.backup.vm

import snapshot.PreferenceSnapshot
import android.content.Context
import androidx.lifecycle.viewModelScope
import base.BaseViewModel2
import com.dropbox.core.oauth.DbxCredential
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import preferences.ObserveUserPreferencesUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import model.AuthState
import model.NavigateBack
import logging.Logger
import settings.AppConfig
import settings.UserPreferences

class StorageAuthenticationViewModel(
    private val observeUserPreferences: ObserveUserPreferencesUseCase,
    private val userPreferences: UserPreferences,
) : BaseViewModel2() {

    /**
     * Set true by onDropboxConnected as a gate for saveDropboxCredential, which clears it again
     * after one attempt.
     */
    private val dropboxConnected = MutableStateFlow(false)
    private val driveConnected = MutableStateFlow(false)
    /**
     * Stays Idle until the first preference emission, then wraps each one in a snapshot. The
     * upstream stays active for five seconds after the last collector leaves, so short gaps in
     * collection do not restart it.
     */
    val uiState: StateFlow<AuthState> =
        observeUserPreferences.flow().map { preferences ->
            AuthState.Success(PreferenceSnapshot(preferences))
        }
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5000),
                AuthState.Idle
            )

    init {
        observeUserPreferences.refresh(Unit)
    }

    /**
     * Check whether permissions are granted for connection with google drive.
     */
    fun checkDrivePermissions(context: Context) {
        viewModelScope.launch {
            val signedAccountAuth = GoogleSignIn.getLastSignedInAccount(context)
            // The result overwrites driveConnected whether it is true or false.
            val connected = GoogleSignIn.hasPermissions(
                signedAccountAuth,
                Scope("https://www.googleapis.com/auth/drive.file")
            )
            driveConnected.value = connected
        }
    }

    /**
     * Handle state on connect with dropbox.
     */
    fun onDropboxConnected() {
        viewModelScope.launch {
            dropboxConnected.emit(true)
            sendEvent(NavigateBack)
        }
    }

    /**
     * Revoke google drive access and refresh the permission state.
     */
    fun connectGoogleDrive(context: Context) {
        val googleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestScopes(Scope("https://www.googleapis.com/auth/drive.file"))
            .requestEmail()
            .build()
        // The client requests the same drive.file scope that checkDrivePermissions tests for.
        val googleSignInClient: GoogleSignInClient = GoogleSignIn.getClient(context, googleSignInOptions)

        googleSignInClient.revokeAccess()
        checkDrivePermissions(context)
    }

    /**
     * Returns the backing mutable flow itself, so callers can also write the status.
     */
    fun getDriveConnected(): MutableStateFlow<Boolean> {
        return driveConnected
    }

    fun getDropboxConnected(): MutableStateFlow<Boolean> {
        return dropboxConnected
    }

    fun disconnectDropbox() {
        dropboxConnected.value = false
        // Overwrites the stored Dropbox credential under the same key that saveDropboxCredential
        // writes to.
        userPreferences.put(AppConfig.defaults.dropboxConfig().key(), "")
    }

    fun markDriveConnected() {
        viewModelScope.launch {
            // Records the connection in preferences as well as in the flow, unlike
            // checkDrivePermissions, which only updates the flow.
            userPreferences.put(AppConfig.defaults.driveConfig().key(), true)
            driveConnected.emit(true)
        }
    }

    fun saveDropboxCredential(credential: DbxCredential?) {
        // Example: a non-null credential that arrives while dropboxConnected is false is dropped
        // without being stored. That happens when onDropboxConnected was not called first, or when
        // an earlier save already cleared the flag.
        if (dropboxConnected.value && credential != null) {
            Logger.sink.info("Dropbox Credentials received")
            userPreferences.put(
                AppConfig.defaults.dropboxConfig().key(),
                DbxCredential.Writer.writeToString(credential)
            )
        }
        // Reset on every call, whether or not anything was stored, so a second credential needs
        // another onDropboxConnected first.
        dropboxConnected.value = false
    }
}
