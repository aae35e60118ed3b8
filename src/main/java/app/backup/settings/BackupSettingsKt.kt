/*
 * Renders the backup settings screen and routes each user action to BackupViewModel. The view
 * model's backupWorkInfo resource decides what is drawn: a spinner while loading, the preference
 * sections on success, and nothing otherwise. Every preference change is written through
 * viewModel.save, and changes that affect the automatic schedule are followed by scheduleReminder.
 * A backup tap passes through onBackupFolderClick and selectBackupFolder, which either start the
 * backup or open a folder-tree picker whose result is saved before the backup starts. A restore
 * tap opens a confirm dialog, then a file chooser whose result goes to startRestore, with a store
 * search and then a snackbar as fallbacks.
 */
package app.backup.settings

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.format.DateUtils
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.buttons.IconTextButton
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.base.UiMessage
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.input.KeyboardType
import app.actionbar.ConfirmDialog
import app.core.DeviceUtils
import app.destinations.BackupAuthenticationDestination
import app.preference.dialog.ActionButton
import app.preference.dialog.FolderPreference
import app.preference.dialog.PermissionSwitchPreference
import app.preference.dialog.PreferenceSection
import app.preference.dialog.SwitchPreference
import app.preference.dialog.TextPreferenceDialog
import app.preference.dialog.TimeField
import app.prefs.PreferenceValue
import app.ui.LoadingIndicator
import app.ui.NavigationBarSpacer
import app.ui.collectStateFlowAsState
import app.ui.upScreen
import backup.BackupViewModel
import com.quadedor.apps.timesheet.R
import timber.log.Timber

// ─── Entry point ─────────────────────────────────────────────────────────────

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun BackupSettingsScreen(
    viewModel: BackupViewModel,
    onEvent: (UiEvent) -> Unit
) {
    // This context is used for the content resolver, for starting the store intent, and for the
    // view model's startBackup and scheduleReminder calls.
    val context = LocalContext.current
    // The legacy storage permissions are checked only in onBackupFolderClick, and they are
    // bypassed there whenever DeviceUtils.isAtLeastQ() is true.
    val storagePermissions = rememberMultiplePermissionsState(
        listOf(
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
        )
    )
    // The when below branches on this resource. Loading shows a spinner, Success draws the
    // settings, and any other state leaves the screen body empty.
    val settingsState by viewModel.backupWorkInfo.collectStateFlowAsState()
    // These three flows start at false, so no progress spinner and no snackbar appear until the
    // view model emits a value.
    val isBackupActive by viewModel.backupRunningState.collectAsStateWithLifecycle(initialValue = false)
    val isRestoreActive by viewModel.restoreEvents.collectAsStateWithLifecycle(initialValue = false)
    val showSnackbar by viewModel.restoreResults.collectAsStateWithLifecycle(initialValue = false)
    // The effect restarts only when showSnackbar changes value. A second true in a row does not
    // show a second snackbar; the flow must drop to false before the snackbar can show again.
    LaunchedEffect(showSnackbar) {
        if (showSnackbar) {
            onEvent(UiEvent.ShowSnackbar(UiMessage(messageId = R.string.backup_snackbar_message)))
        }
    }

    // OpenDocumentTree returns null when the user cancels. In that case nothing is saved and no
    // backup starts.
    val folderPicker = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.OpenDocumentTree()
    ) { uri ->
        uri?.let {
            // The persistable read/write grant is taken before the URI is saved and the backup
            // starts, so the stored tree URI stays usable beyond this session.
            context.contentResolver.takePersistableUriPermission(
                it,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
            // The folder is saved as a URI string under the BACKUP_FOLDER_SD key, the same key the
            // SD card folder preference below edits.
            viewModel.save(PreferenceValue.BACKUP_FOLDER_SD.key.name, it.toString())
            viewModel.startBackup(context)
        }
    }

    // rememberSaveable keeps the dialog open across configuration changes such as rotation.
    var showRestoreConfirmDialog by rememberSaveable { mutableStateOf(false) }

    // StartActivityForResult is used so the custom GET_CONTENT intent from createOpenFileIntent
    // can be launched. Any result code other than RESULT_OK, including a cancel, is ignored
    // without a message.
    val getContentLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The picked document arrives as the result intent's data URI. If either the intent or
            // its data is null, a snackbar is shown instead of starting a restore.
            val uri = result.data?.data
            if (uri != null) {
                viewModel.startRestore(uri)
            } else {
                onEvent(UiEvent.ShowSnackbar(UiMessage(messageId = R.string.restore_file_missing)))
            }
        }
    }

    // The dialog closes after a confirm whichever path below is taken, because the flag is cleared
    // after the try/catch.
    if (showRestoreConfirmDialog) {
        ConfirmDialog(
            title = R.string.restore_backup,
            message = R.string.restore_backup_confirm,
            onDismiss = { showRestoreConfirmDialog = false },
            onConfirm = {
                try {
                    // launch throws ActivityNotFoundException when no installed app handles
                    // ACTION_GET_CONTENT for openable files.
                    getContentLauncher.launch(createOpenFileIntent())
                } catch (e: ActivityNotFoundException) {
                    Timber.d(e, "Activity not found: File Browser")
                    // Without a file browser, offer to find one in the store
                    try {
                        // This fallback opens a market: search. If no app handles that scheme,
                        // startActivity throws and the catch below handles it.
                        Intent(Intent.ACTION_VIEW).also {
                            it.data = "market://search?q=filebrowser".toUri()
                            context.startActivity(it)
                        }
                    } catch (e: Exception) {
                        Timber.d(e, "No Market available")
                        // Unlike the other messages on this screen, this snackbar text is a
                        // literal string rather than a string resource.
                        onEvent(
                            UiEvent.ShowSnackbar(
                                UiMessage(
                                    message = "Error! You need a File Browser to open a backup file!"
                                )
                            )
                        )
                    }
                }
                showRestoreConfirmDialog = false
            }
        )
    }

    // upScreen supplies the title bar. Its back action emits PopBackStack through onEvent instead
    // of navigating directly.
    upScreen(
        title = stringResource(R.string.backup_settings_title),
        onBack = { onEvent(UiEvent.PopBackStack) }
    ) {
        when (settingsState) {
            is Resource.Loading -> LoadingIndicator(
                modifier = Modifier.fillMaxSize()
            )
            is Resource.Success -> {
                // Every section below reads from this single snapshot of UserSettings. A new
                // emission from backupWorkInfo recomposes the screen with fresh values.
                val settings = settingsState.get()!!.userSettings
                // backupDate is compared against 0L, so 0 or a negative value counts as no backup
                // yet and hides the "last backup" line.
                val lastBackupDate = settings.backupDate

                Column(
                    modifier = Modifier.verticalScroll(rememberScrollState())
                ) {
                    // ── Local backup & restore ────────────────────────
                    PreferenceSection(title = { Text(stringResource(R.string.backup)) }) {
                        // The trailing spinner follows isBackupActive. onClick does not check that
                        // flag, so tapping during a running backup still goes through
                        // onBackupFolderClick.
                        ActionButton(
                            icon = { Icon(painterResource(R.drawable.ic_backup_folder), contentDescription = null) },
                            subtitle = {
                                Text(stringResource(R.string.backup_folder_summary))
                                if (lastBackupDate > 0L) {
                                    // With DAY_IN_MILLIS as the minimum resolution, the text
                                    // counts whole days. For example, a backupDate two days before
                                    // System.currentTimeMillis() reads "2 days ago".
                                    Text(
                                        text = "${stringResource(R.string.last_backup)}: ${
                                            DateUtils.getRelativeTimeSpanString(
                                                lastBackupDate,
                                                System.currentTimeMillis(),
                                                DateUtils.DAY_IN_MILLIS
                                            )
                                        }",
                                        modifier = Modifier.padding(top = 8.dp),
                                        fontStyle = FontStyle.Italic,
                                        style = androidx.compose.material.MaterialTheme.typography.caption
                                    )
                                }
                            },
                            title = { Text(stringResource(R.string.backup_folder)) },
                            trailing = if (isBackupActive) { { LoadingIndicator(Modifier.padding(horizontal = 16.dp)) } } else null,
                            onClick = {
                                onBackupFolderClick(
                                    storagePermissions,
                                    settings,
                                    onEvent,
                                    folderPicker,
                                    viewModel,
                                    context
                                )
                            }
                        )
                        // Tapping only raises the confirm dialog. The file chooser is launched
                        // from the dialog's confirm action, and the spinner follows
                        // isRestoreActive.
                        ActionButton(
                            icon = { Icon(painterResource(R.drawable.ic_restore), contentDescription = null) },
                            subtitle = { Text(stringResource(R.string.restore_backup_summary)) },
                            title = { Text(stringResource(R.string.restore_backup)) },
                            trailing = if (isRestoreActive) { { LoadingIndicator(Modifier.padding(horizontal = 16.dp)) } } else null,
                            onClick = { showRestoreConfirmDialog = true }
                        )
                    }
                    // ── Automatic backup ──────────────────────────────
                    PreferenceSection(title = { Text(stringResource(R.string.auto_backup)) }) {
                        // Toggling saves the value first and then calls scheduleReminder, so the
                        // schedule is recomputed after every change to auto backup.
                        SwitchPreference(
                            value = settings.backupAuto,
                            preferenceValue = PreferenceValue.BACKUP_AUTO,
                            title = { Text(stringResource(R.string.auto_backup)) },
                            onValueChanged = { key, value ->
                                viewModel.save(key, value)
                                viewModel.scheduleReminder(context)
                            }
                        )
                        // Day and time are saved as two separate keys, and the reminder is
                        // rescheduled once, after both saves.
                        TimeField(
                            initialOption = settings.backupScheduleDay,
                            timeValue = settings.backupScheduleTime,
                            title = { Text(stringResource(R.string.backup_schedule)) },
                            icon = { Icon(painterResource(R.drawable.ic_schedule), contentDescription = null) },
                            onValueChanged = { dayOfWeek, time ->
                                viewModel.save(PreferenceValue.BACKUP_SCHEDULE_DAY.key.name, dayOfWeek)
                                viewModel.save(PreferenceValue.BACKUP_SCHEDULE_TIME.key.name, time)
                                viewModel.scheduleReminder(context)
                            }
                        )
                        // The switch is disabled while auto backup is off. Changing it only saves
                        // the value and does not call scheduleReminder.
                        PermissionSwitchPreference(
                            value = settings.backupNotification,
                            preferenceValue = PreferenceValue.BACKUP_NOTIFICATION,
                            title = { Text(stringResource(R.string.notify_backup)) },
                            enabled = settings.backupAuto,
                            requiresPermissions = DeviceUtils.isAtLeastTiramisu(),
                            permissions = if (DeviceUtils.isAtLeastTiramisu()) {
                                // On Android 13 and above, turning on the notification switch
                                // requires the runtime POST_NOTIFICATIONS permission.
                                listOf("android.permission.POST_NOTIFICATIONS")
                            } else {
                                // On older versions, requiresPermissions is false and the
                                // permission list is empty, so the switch behaves like a plain
                                // toggle.
                                emptyList()
                            },
                            onValueChanged = { key, value ->
                                viewModel.save(key, value)
                            }
                        )
                    }
                    // ── SD card ───────────────────────────────────────
                    PreferenceSection(title = { Text(stringResource(R.string.sd_card)) }) {
                        // SD card backup can be toggled only while auto backup is on, like the
                        // Dropbox and Google Drive toggles.
                        SwitchPreference(
                            value = settings.backupActivateSd,
                            preferenceValue = PreferenceValue.BACKUP_ACTIVATE_SD,
                            title = { Text(stringResource(R.string.backup)) },
                            enabled = settings.backupAuto,
                            onValueChanged = { key, value ->
                                viewModel.save(key, value)
                            }
                        )
                        // This edits the same BACKUP_FOLDER_SD value that the folder picker
                        // stores. The hint text is shown while the value is empty.
                        FolderPreference(
                            value = settings.backupFolderSd,
                            emptyText = stringResource(R.string.backup_folder_hint),
                            preferenceValue = PreferenceValue.BACKUP_FOLDER_SD,
                            icon = { Icon(painterResource(R.drawable.ic_folder), contentDescription = null) },
                            title = { Text(stringResource(R.string.backup_folder)) },
                            onValueChanged = { key, value ->
                                viewModel.save(key, value)
                            }
                        )
                    }
                    // ── Dropbox ───────────────────────────────────────
                    PreferenceSection(title = { Text(stringResource(R.string.dropbox)) }) {
                        // Offer a login button while no Dropbox account is linked
                        val loginButton: (@Composable () -> Unit)? =
                            if (settings.dropboxCredentials.isEmpty()) {
                                {
                                    // The login button navigates to the same destination as a tap
                                    // on the account row below.
                                    IconTextButton(
                                        icon = R.drawable.ic_dropbox,
                                        text = stringResource(R.string.dropbox_login),
                                        onClick = { onEvent(UiEvent.Navigate(BackupAuthenticationDestination)) }
                                    )
                                }
                            } else {
                                // Once dropboxCredentials is non-empty, the row has no subtitle
                                // and shows only its title.
                                null
                            }
                        // The account row navigates to BackupAuthenticationDestination whether or
                        // not credentials are stored.
                        ActionButton(
                            icon = { Icon(painterResource(R.drawable.ic_dropbox), contentDescription = null) },
                            title = { Text(stringResource(R.string.dropbox_account)) },
                            subtitle = loginButton,
                            onClick = { onEvent(UiEvent.Navigate(BackupAuthenticationDestination)) }
                        )
                        // The Dropbox toggle is saved without rescheduling, so it takes effect the
                        // next time the schedule is computed.
                        SwitchPreference(
                            value = settings.backupActivateDb,
                            preferenceValue = PreferenceValue.BACKUP_ACTIVATE_DB,
                            title = { Text(stringResource(R.string.backup)) },
                            enabled = settings.backupAuto,
                            onValueChanged = { key, value ->
                                viewModel.save(key, value)
                            }
                        )
                        // The Dropbox folder is typed as free text and saved under
                        // BACKUP_FOLDER_DB. No folder picker or validation is applied here.
                        TextPreferenceDialog(
                            value = settings.backupFolderDb,
                            preferenceValue = PreferenceValue.BACKUP_FOLDER_DB,
                            title = { Text(stringResource(R.string.backup_folder)) },
                            icon = { Icon(painterResource(R.drawable.ic_folder), contentDescription = null) },
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Text
                            ),
                            onValueChanged = { key, value ->
                                viewModel.save(key, value)
                            }
                        )
                    }
                    // ── Google Drive ──────────────────────────────────
                    PreferenceSection(title = { Text(stringResource(R.string.google_drive)) }) {
                        // Unlike the Dropbox row, this row has no login-state subtitle and always
                        // navigates to the same authentication destination.
                        ActionButton(
                            icon = { Icon(painterResource(R.drawable.ic_google_drive), contentDescription = null) },
                            title = { Text(stringResource(R.string.google_drive_account)) },
                            onClick = { onEvent(UiEvent.Navigate(BackupAuthenticationDestination)) }
                        )
                        // The Google Drive toggle follows the same pattern as the SD card and
                        // Dropbox toggles: it is disabled while backupAuto is false, and changes
                        // only save.
                        SwitchPreference(
                            value = settings.backupActivateGd,
                            preferenceValue = PreferenceValue.BACKUP_ACTIVATE_GD,
                            title = { Text(stringResource(R.string.backup)) },
                            enabled = settings.backupAuto,
                            onValueChanged = { key, value ->
                                viewModel.save(key, value)
                            }
                        )
                        // The Google Drive folder is a free-text name stored under
                        // BACKUP_FOLDER_GD.
                        TextPreferenceDialog(
                            value = settings.backupFolderGd,
                            preferenceValue = PreferenceValue.BACKUP_FOLDER_GD,
                            title = { Text(stringResource(R.string.backup_folder)) },
                            icon = { Icon(painterResource(R.drawable.ic_folder), contentDescription = null) },
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Text
                            ),
                            onValueChanged = { key, value ->
                                viewModel.save(key, value)
                            }
                        )
                    }
                    // The spacer is the last item in the scrolling column, after every section.
                    NavigationBarSpacer()
                }
            }
            else -> {}
        }
    }
}

// ─── Entry point with nav ─────────────────────────────────────────────────────

@Composable
fun BackupSettingsRoute(
    onEvent: (UiEvent) -> Unit
) {
    // hiltViewModel supplies a BackupViewModel scoped to the current navigation entry, so callers
    // pass only the event handler.
    BackupSettingsScreen(
        viewModel = hiltViewModel(),
        onEvent = onEvent
    )
}

/**
 * Decides how a backup tap proceeds. If permissions are granted or isAtLeastQ() is true, it goes
 * straight to folder selection. If permissions are missing and a rationale should be shown, it
 * shows a snackbar offering the permission request. If permissions are missing and no rationale is
 * due, including the first tap ever, it goes to folder selection without requesting permissions.
 */
@OptIn(ExperimentalPermissionsApi::class)
private fun onBackupFolderClick(
    permissions: MultiplePermissionsState,
    userSettings: UserSettings,
    onEvent: (UiEvent) -> Unit,
    folderPicker: ManagedActivityResultLauncher<Uri?, Uri?>,
    viewModel: BackupViewModel,
    context: Context
) {
    // On devices where isAtLeastQ() is true, the legacy storage permission state is ignored,
    // because the folder comes from the system tree picker.
    if (permissions.allPermissionsGranted || DeviceUtils.isAtLeastQ()) {
        selectBackupFolder(folderPicker, viewModel, context, userSettings.backupFolderSd)
    } else {
        if (permissions.shouldShowRationale) {
            // The snackbar action only launches the permission request. After granting, the user
            // must tap the backup row again to continue.
            val stringRes = UiMessage(
                messageId = R.string.storage_permission_rationale,
                actionLabel = R.string.grant_permission,
                action = {
                    permissions.launchMultiplePermissionRequest()
                }
            )
            onEvent(UiEvent.ShowSnackbar(stringRes))
        } else {
            // This branch proceeds without requesting permission, so on first use the picker or
            // the backup starts even though the storage permissions are not granted.
            selectBackupFolder(folderPicker, viewModel, context, userSettings.backupFolderSd)
        }
    }
}

/**
 * The uri parameter is the stored SD folder string. Its value decides whether the picker opens or
 * the backup starts right away.
 */
private fun selectBackupFolder(
    folderPicker: ManagedActivityResultLauncher<Uri?, Uri?>,
    viewModel: BackupViewModel,
    context: Context,
    uri: String
) {
    // No folder chosen yet (or still the default path): let the user pick one
    if (uri.isEmpty() || uri == "/Timesheet/Backup/") {
        // The input only sets the picker's starting location. The chosen tree arrives in
        // folderPicker's callback, which saves it and then starts the backup.
        folderPicker.launch(Uri.EMPTY)
    } else {
        // Once a folder is stored, tapping does not reopen the picker; it backs up into that
        // folder.
        viewModel.startBackup(context)
    }
}

// Any app that can open a file (a file browser) may hand back the backup to restore.
private fun createOpenFileIntent(): Intent =
    Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
