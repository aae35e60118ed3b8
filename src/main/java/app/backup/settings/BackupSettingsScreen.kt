/*
 * Shows a backup settings screen where the user links or unlinks Dropbox and Google Drive.
 * BackupSettingsContent reads three state flows from BackupSettingsViewModel: the settings
 * resource, a pending-Dropbox flag and a Drive-connected flag. Taps go to the view model. A
 * Dropbox connect request comes back as a ConnectDropbox event, and the screen answers it by
 * starting the Dropbox OAuth flow. The resulting credential is collected when the screen resumes.
 * Drive sign-in runs through an activity-result launcher instead.
 */
package app.backup.settings

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LifecycleResumeEffect
import com.quadedor.apps.timesheet.R
import app.core.IntentHelper
import app.preference.dialog.ToggleRow
import app.theme.connectedColor
import app.theme.disconnectedColor
import app.ui.LoadingIndicator
import app.ui.NavigationBarSpacer
import app.ui.upScreen
import app.ui.collectAsStateWithLifecycle
import backup.BackupSettingsViewModel
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.android.Auth
import com.quadedor.apps.timesheet.base.BackupAuthEvent
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings

@Composable
fun BackupAuthenticationRoute(
    onEvent: (UiEvent) -> Unit
) {
    // The route only resolves a Hilt-scoped view model, so the content composable can also be
    // given a view model directly.
    BackupSettingsContent(
        viewModel = hiltViewModel<BackupSettingsViewModel>(),
        onEvent = onEvent
    )
}

@Composable
fun BackupSettingsContent(
    viewModel: BackupSettingsViewModel,
    onEvent: (UiEvent) -> Unit
) {
    val context = LocalContext.current
    // All three states are collected with the lifecycle, so the screen recomposes when the view
    // model changes any of them.
    val backupResource by viewModel.settingsState.collectAsStateWithLifecycle()
    val dropboxSignInAwaiting by viewModel.dropboxLoading.collectAsStateWithLifecycle()
    val driveSignedIn by viewModel.driveConnected.collectAsStateWithLifecycle()
    // Drive sign-in is an external activity. Only RESULT_OK leads to connectDrive, so a cancelled
    // or failed sign-in leaves the state as it was.
    val driveSignInLauncher =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                viewModel.connectDrive()
            }
        }

    // The constant key starts this collector once when the screen enters composition, and it keeps
    // running until the screen leaves.
    LaunchedEffect(true) {
        viewModel.eventFlow.collect { event ->
            if (event is BackupAuthEvent.ConnectDropbox) {
                // The client identifier is the app key with a "db-" prefix, and the same key is
                // passed to startOAuth2PKCE below.
                val requestConfig = DbxRequestConfig("db-${context.getString(R.string.dropbox_app_key)}")
                // Only write access to file contents is requested.
                val scopes = listOf("files.content.write")
                Auth.startOAuth2PKCE(
                    context,
                    context.getString(R.string.dropbox_app_key),
                    requestConfig,
                    scopes
                )
            } else {
                // Every event other than ConnectDropbox is handed to the caller unchanged.
                onEvent(event)
            }
        }
    }

    // Picks up the result of a pending Dropbox sign-in when the screen comes back.
    LifecycleResumeEffect(true) {
        // The Dropbox OAuth flow returns to the app through a resume. The view model's flag makes
        // sure the credential is read only after a sign-in was started, not on every ordinary
        // resume.
        if (dropboxSignInAwaiting) {
            val credential = Auth.getDbxCredential()
            viewModel.onDropboxCredentials(credential)
        }
        // LifecycleResumeEffect requires this block, but there is nothing to undo on pause.
        onPauseOrDispose { }
    }

    upScreen(
        title = stringResource(R.string.backup_settings_title),
        onBack = { onEvent(UiEvent.PopBackStack) }
    ) {
        when (backupResource) {
            is Resource.Loading -> {
                LoadingIndicator(Modifier.fillMaxSize())
            }

            is Resource.Success -> {
                // This runs each time the Success branch enters composition, so Drive access is
                // rechecked whenever settings finish loading again.
                LaunchedEffect(true) {
                    viewModel.refreshDriveAccess(context)
                }

                val settings: UserSettings = backupResource.get()!!.userSettings

                Column(
                    modifier = Modifier.verticalScroll(rememberScrollState())
                ) {
                    // Dropbox counts as connected when the stored credential string is non-empty.
                    // Drive state comes from the separate driveConnected flow, not from these
                    // settings.
                    val dropboxConnected = settings.dropboxCredentials.isNotEmpty()

                    ToggleRow(
                        modifier = Modifier.padding(top = 16.dp),
                        icon = {
                            DropboxLabelContent(dropboxConnected)
                        },
                        title = { Text(stringResource(R.string.dropbox_title)) },
                        subtitle = { Text(stringResource(R.string.dropbox_summary)) },
                        label = if (dropboxConnected) R.string.dropbox_disconnect else R.string.dropbox_connect,
                        onClick = {
                            if (dropboxConnected) viewModel.clearDropboxCredentials()
                            else viewModel.connectDropbox()
                        }
                    )
                    ToggleRow(
                        icon = {
                            GoogleDriveLabelContent(driveSignedIn)
                        },
                        title = { Text(stringResource(R.string.drive_title)) },
                        subtitle = { Text(stringResource(R.string.drive_summary)) },
                        label = if (driveSignedIn) R.string.drive_disconnect else R.string.drive_connect,
                        onClick = {
                            if (driveSignedIn) {
                                // Disconnecting needs the context, while connecting goes through
                                // the launcher so its result reaches connectDrive.
                                viewModel.revokeDriveAccess(context)
                            } else {
                                driveSignInLauncher.launch(IntentHelper.driveSignInIntent(context))
                            }
                        }
                    )

                    NavigationBarSpacer()
                }
            }

            else -> {}
        }
    }
}

@Composable
private fun DropboxLabelContent(connected: Boolean) {
    // The Dropbox icon is tinted with the theme's connected or disconnected colour to match the
    // row's state.
    Icon(
        imageVector = ImageVector.vectorResource(R.drawable.ic_dropbox),
        contentDescription = "Dropbox",
        modifier = Modifier
            .padding(start = 16.dp)
            .size(42.dp),
        tint = if (connected) {
            MaterialTheme.colorScheme.connectedColor()
        } else {
            MaterialTheme.colorScheme.disconnectedColor()
        }
    )
}

@Composable
private fun GoogleDriveLabelContent(driveSignedIn: Boolean) {
    // The Drive icon is tinted the same way, driven by the driveConnected flow.
    Icon(
        imageVector = ImageVector.vectorResource(R.drawable.ic_google_drive),
        contentDescription = "Google Drive",
        modifier = Modifier
            .padding(start = 16.dp)
            .size(42.dp),
        tint = if (driveSignedIn) {
            MaterialTheme.colorScheme.connectedColor()
        } else {
            MaterialTheme.colorScheme.disconnectedColor()
        }
    )
}
