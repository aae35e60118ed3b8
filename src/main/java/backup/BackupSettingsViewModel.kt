/*
 * Backs a backup settings screen by exposing user settings as a loading-then-success state,
 * tracking whether Google Drive is connected and whether a Dropbox sign-in is pending, and saving
 * connection data through the preferences repository. Dropbox sign-in runs in two steps:
 * connectDropbox raises the loading flag and sends an event, and onDropboxCredentials later stores
 * the credentials only if that flag is still set. Drive status comes from whether the last
 * signed-in Google account holds the drive.file scope; refreshDriveAccess checks this, and
 * revokeDriveAccess checks it again after revoking.
 */
package backup

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.prefs.PreferenceValue
import app.prefs.UserPreferencesRepository
import app.ui.BaseViewModel
import app.usecase2.UserPreferencesUseCase2 as ObserveUserSettingsUseCase
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.quadedor.apps.timesheet.base.BackupAuthEvent
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import settings.SettingsUiModel
import logging.Logger
import com.dropbox.core.oauth.DbxCredential as DropboxCredentials
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class BackupSettingsViewModel(
    private val observeUserSettings: ObserveUserSettingsUseCase,
    private val preferences: UserPreferencesRepository,
) : BaseViewModel() {
    val dropboxLoading = MutableStateFlow(false)
    val driveConnected = MutableStateFlow(false)
    /**
     * Starts as Loading and wraps each UserSettings in Success; the upstream stays collected for
     * 5000 ms after the last subscriber leaves.
     */
    val settingsState: StateFlow<Resource<SettingsUiModel>> =
        observeUserSettings.flow
            .map { it: UserSettings -> Resource.Success(SettingsUiModel(it)) }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Resource.Loading)

    init {
        observeUserSettings(Unit)
    }

    fun refreshDriveAccess(context: Context) {
        viewModelScope.launch {
            val connected =
                GoogleSignIn.hasPermissions(
                    GoogleSignIn.getLastSignedInAccount(context),
                    Scope("https://www.googleapis.com/auth/drive.file"),
                )
            driveConnected.value = connected
        }
    }

    fun connectDrive() {
        viewModelScope.launch {
            // Records the connection under the DRIVE_CONNECTED key name and marks it connected
            // without checking the Google permission.
            preferences.savePreference(booleanPreferencesKey(PreferenceValue.DRIVE_CONNECTED.key.name), true)
            driveConnected.emit(true)
        }
    }

    fun onDropboxCredentials(credentials: DropboxCredentials?) {
        // Credentials are kept only while a connect started by connectDropbox is pending; null or
        // unexpected callbacks are dropped, and loading is cleared either way.
        if (dropboxLoading.value && credentials != null) {
            Logger.log(
                "Dropbox Credentials received",
            )
            preferences.savePreference(
                stringPreferencesKey(PreferenceValue.DROPBOX_CREDENTIALS.key.name),
                DropboxCredentials.Writer.writeToString(credentials),
            )
        }
        dropboxLoading.value = false
    }

    fun connectDropbox() {
        viewModelScope.launch {
            dropboxLoading.emit(true)
            // Loading is raised before the event is sent, so credentials that come back pass the
            // check in onDropboxCredentials.
            sendEvent(BackupAuthEvent.ConnectDropbox)
        }
    }

    fun revokeDriveAccess(context: Context) {
        val signInOptions =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(Scope("https://www.googleapis.com/auth/drive.file"))
                .requestEmail()
                .build()

        val client = GoogleSignIn.getClient(context, signInOptions)
        client.revokeAccess()
        refreshDriveAccess(context)
    }

    fun clearDropboxCredentials() {
        dropboxLoading.value = false
        preferences.savePreference(stringPreferencesKey(PreferenceValue.DROPBOX_CREDENTIALS.key.name), "")
    }

    override fun onEvent(event: UiEvent) {
        sendEvent(event)
    }
}
