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
import buttons.IconTextButton
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.base.UiMessage
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import components.BottomSpacer
import components.LoadingIndicator
import components.SettingsScaffold
import components.collectAsStateLifecycleAware
import dialogs.ConfirmDialog
import keys.SettingKey
import navigation.AccountsRoute
import preferences.FolderPreference
import preferences.NavigationPreference
import preferences.PreferenceButton
import preferences.SchedulePreference
import preferences.SettingsGroup
import preferences.SimpleSwitchPreference
import preferences.SwitchPreference
import preferences.TextPreference
import com.quadedor.apps.timesheet.R
import timber.log.Timber
import utils.IntentUtils
import utils.SdkVersions
import viewmodel.BackupSettingsViewModel

// ─── Entry point ─────────────────────────────────────────────────────────────

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun BackupSettingsScreen(
    viewModel: BackupSettingsViewModel,
    onEvent: (UiEvent) -> Unit
) {
    val context = LocalContext.current
    // These permissions are only consulted below scoped storage (see onBackupFolderClick).
    val storagePermissions = rememberMultiplePermissionsState(
        listOf(
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
        )
    )
    val settingsState by viewModel.settings.collectAsStateLifecycleAware()
    // Starting at false keeps the loading indicators off until the flows emit.
    val isBackupActive by viewModel.isBackupActive.collectAsStateWithLifecycle(initialValue = false)
    val isRestoreActive by viewModel.isRestoreActive.collectAsStateWithLifecycle(initialValue = false)
    val showSnackbar by viewModel.showSnackbar.collectAsStateWithLifecycle(initialValue = false)
    // Keyed on the flag, so the snackbar shows once each time it turns true, not on every
    // recomposition. A value that stays true does not show it again.
    LaunchedEffect(showSnackbar) {
        if (showSnackbar) {
            onEvent(UiEvent.ShowSnackbar(UiMessage(messageRes = R.string.backup_snackbar_message)))
        }
    }

    val folderPicker = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.OpenDocumentTree()
    ) { uri ->
        uri?.let {
            // Keeps read and write access to the chosen tree across app and device restarts.
            // Without it, the URI string saved below stops working once the picker's temporary
            // grant ends. Both flags are asked for, and the tree picker grants both.
            context.contentResolver.takePersistableUriPermission(
                it,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
            // A cancelled picker gives a null URI, so nothing is saved and any earlier folder
            // stays. The URI is stored as a string and read back through backupFolderSd.
            viewModel.save(SettingKey.backupFolderSd.key, it.toString())
            viewModel.getBackupDirectoryName(context)
        }
    }

    // Saveable, so an open confirm dialog survives rotation and activity recreation.
    var showRestoreConfirmDialog by rememberSaveable { mutableStateOf(false) }

    val getContentLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val uri = result.data?.data
            if (uri != null) {
                viewModel.recoverFromUri(uri)
            } else {
                onEvent(UiEvent.ShowSnackbar(UiMessage(messageRes = R.string.restore_file_missing)))
            }
        }
    }

    if (showRestoreConfirmDialog) {
        ConfirmDialog(
            title = R.string.restore_backup,
            message = R.string.restore_backup_confirm,
            onDismiss = { showRestoreConfirmDialog = false },
            onConfirm = {
                try {
                    // launch throws ActivityNotFoundException when no installed app handles the
                    // open-file intent.
                    getContentLauncher.launch(IntentUtils.createOpenFileIntent())
                } catch (e: ActivityNotFoundException) {
                    Timber.d(e, "Activity not found: File Browser")
                    // Without a file browser, offer to find one in the store
                    try {
                        // startActivity throws as well when no app can open the store link, which
                        // leads to the snackbar below.
                        Intent(Intent.ACTION_VIEW).also {
                            it.data = "market://search?q=filebrowser".toUri()
                            context.startActivity(it)
                        }
                    } catch (e: Exception) {
                        Timber.d(e, "No Market available")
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

    SettingsScaffold(
        title = stringResource(R.string.backup_settings_title),
        onEvent = onEvent
    ) {
        when (settingsState) {
            is Resource.Loading -> LoadingIndicator(
                modifier = Modifier.fillMaxSize()
            )
            is Resource.Success -> {
                // Success is expected to always carry data. A null value here would throw.
                val settings = settingsState.get()!!.userSettings
                val lastBackupDate = settings.backupDate

                Column(
                    modifier = Modifier.verticalScroll(rememberScrollState())
                ) {
                    // ── Local backup & restore ────────────────────────
                    SettingsGroup(title = { Text(stringResource(R.string.backup)) }) {
                        PreferenceButton(
                            icon = { Icon(painterResource(R.drawable.ic_backup_folder), contentDescription = null) },
                            summary = {
                                Text(stringResource(R.string.backup_folder_summary))
                                if (lastBackupDate > 0L) {
                                    Text(
                                        text = "${stringResource(R.string.last_backup)}: ${
                                            DateUtils.getRelativeTimeSpanString(
                                                lastBackupDate,
                                                System.currentTimeMillis(),
                                                DateUtils.DAY_IN_MILLIS
                                            )
                                        }",
                                        modifier = Modifier.padding(top = 8.dp),
                                        fontStyle = Y0.o_2.b.a(),
                                        style = MaterialTheme.typography.d()
                                    )
                                }
                            },
                            title = R.string.backup_folder,
                            isLoading = isBackupActive,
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
                        PreferenceButton(
                            icon = { Icon(painterResource(R.drawable.ic_restore), contentDescription = null) },
                            summary = { Text(stringResource(R.string.restore_backup_summary)) },
                            title = R.string.restore_backup,
                            isLoading = isRestoreActive,
                            onClick = { showRestoreConfirmDialog = true }
                        )
                    }
                    // ── Automatic backup ──────────────────────────────
                    SettingsGroup(title = { Text(stringResource(R.string.auto_backup)) }) {
                        SimpleSwitchPreference(
                            checked = settings.backupAuto,
                            key = SettingKey.backupAuto,
                            icon = { Icon(painterResource(R.drawable.ic_auto_backup), contentDescription = null) },
                            onCheckedChange = { key, value ->
                                viewModel.save(key, value)
                                viewModel.activateBackup(context)
                            }
                        )
                        SchedulePreference(
                            day = settings.backupScheduleDay,
                            time = settings.backupScheduleTime,
                            icon = { Icon(painterResource(R.drawable.ic_schedule), contentDescription = null) },
                            onValueChange = { dayOfWeek, time ->
                                viewModel.save(SettingKey.backupScheduleDay.key, dayOfWeek)
                                viewModel.save(SettingKey.backupScheduleTime.key, time)
                                viewModel.activateBackup(context)
                            }
                        )
                        SwitchPreference(
                            checked = settings.backupNotification,
                            key = SettingKey.backupNotification,
                            icon = { Icon(painterResource(R.drawable.ic_notification), contentDescription = null) },
                            enabled = settings.backupAuto,
                            requiresPermission = SdkVersions.isNotificationPermissionRequired(),
                            permissions = if (SdkVersions.isNotificationPermissionRequired()) {
                                listOf("android.permission.POST_NOTIFICATIONS")
                            } else {
                                emptyList()
                            },
                            onCheckedChange = { key, value ->
                                viewModel.save(key, value)
                            }
                        )
                    }
                    // ── SD card ───────────────────────────────────────
                    SettingsGroup(title = { Text(stringResource(R.string.sd_card)) }) {
                        SwitchPreference(
                            checked = settings.backupActivateSd,
                            key = SettingKey.backupActivateSd,
                            icon = { Icon(painterResource(R.drawable.ic_sd_card), contentDescription = null) },
                            enabled = settings.backupAuto,
                            onCheckedChange = { key, value ->
                                viewModel.save(key, value)
                            }
                        )
                        FolderPreference(
                            value = settings.backupFolderSd,
                            placeholder = stringResource(R.string.backup_folder_hint),
                            key = SettingKey.backupFolderSd,
                            icon = { Icon(painterResource(R.drawable.ic_folder), contentDescription = null) },
                            onValueChange = { key, value ->
                                viewModel.save(key, value)
                            }
                        )
                    }
                    // ── Dropbox ───────────────────────────────────────
                    SettingsGroup(title = { Text(stringResource(R.string.dropbox)) }) {
                        // Offer a login button while no Dropbox account is linked
                        val loginButton: (@Composable () -> Unit)? =
                            if (settings.dropboxCredentials.isEmpty()) {
                                {
                                    IconTextButton(
                                        icon = R.drawable.ic_dropbox,
                                        text = stringResource(R.string.dropbox_login),
                                        onClick = { onEvent(UiEvent.Navigate(AccountsRoute)) }
                                    )
                                }
                            } else {
                                // Null means no extra content is shown once credentials exist.
                                null
                            }
                        NavigationPreference(
                            icon = { Icon(painterResource(R.drawable.ic_dropbox), contentDescription = null) },
                            title = { Text(stringResource(R.string.dropbox_account)) },
                            additionalContent = loginButton,
                            onClick = { onEvent(UiEvent.Navigate(AccountsRoute)) }
                        )
                        SwitchPreference(
                            checked = settings.backupActivateDb,
                            key = SettingKey.backupActivateDb,
                            icon = { Icon(painterResource(R.drawable.ic_cloud_backup), contentDescription = null) },
                            enabled = settings.backupAuto,
                            onCheckedChange = { key, value ->
                                viewModel.save(key, value)
                            }
                        )
                        TextPreference(
                            value = settings.backupFolderDb,
                            key = SettingKey.backupFolderDb,
                            icon = { Icon(painterResource(R.drawable.ic_folder), contentDescription = null) },
                            keyboardOptions = KeyboardOptions(
                                keyboardType = Z0.y_2.b.h()
                            ),
                            onValueChange = { key, value ->
                                viewModel.save(key, value)
                            }
                        )
                    }
                    // ── Google Drive ──────────────────────────────────
                    SettingsGroup(title = { Text(stringResource(R.string.google_drive)) }) {
                        // Drive shows no login button. Like Dropbox, the row opens the shared
                        // accounts screen.
                        NavigationPreference(
                            icon = { Icon(painterResource(R.drawable.ic_google_drive), contentDescription = null) },
                            title = { Text(stringResource(R.string.google_drive_account)) },
                            onClick = { onEvent(UiEvent.Navigate(AccountsRoute)) }
                        )
                        SwitchPreference(
                            checked = settings.backupActivateGd,
                            key = SettingKey.backupActivateGd,
                            icon = { Icon(painterResource(R.drawable.ic_cloud_backup), contentDescription = null) },
                            enabled = settings.backupAuto,
                            onCheckedChange = { key, value ->
                                viewModel.save(key, value)
                            }
                        )
                        TextPreference(
                            value = settings.backupFolderGd,
                            key = SettingKey.backupFolderGd,
                            icon = { Icon(painterResource(R.drawable.ic_folder), contentDescription = null) },
                            keyboardOptions = KeyboardOptions(
                                keyboardType = Z0.y_2.b.h()
                            ),
                            onValueChange = { key, value ->
                                viewModel.save(key, value)
                            }
                        )
                    }
                    BottomSpacer()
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
    // hiltViewModel scopes the view model to the current navigation entry, so its state outlives
    // recomposition and configuration changes.
    BackupSettingsScreen(
        viewModel = hiltViewModel(),
        onEvent = onEvent
    )
}

@OptIn(ExperimentalPermissionsApi::class)
private fun onBackupFolderClick(
    permissions: MultiplePermissionsState,
    userSettings: UserSettings,
    onEvent: (UiEvent) -> Unit,
    folderPicker: ManagedActivityResultLauncher<Uri?, Uri?>,
    viewModel: BackupSettingsViewModel,
    context: Context
) {
    // On scoped-storage versions the folder comes from the system picker, which needs no legacy
    // storage permission. So the permission state is ignored there.
    if (permissions.allPermissionsGranted || SdkVersions.isScopedStorage()) {
        selectBackupFolder(folderPicker, viewModel, context, userSettings.backupFolderSd)
    } else {
        // shouldShowRationale is false both before the first request and after a permanent denial.
        // In either case this goes straight to the picker without asking.
        if (permissions.shouldShowRationale) {
            val stringRes = UiMessage(
                messageRes = R.string.storage_permission_rationale,
                action = R.string.grant_permission,
                onAction = {
                    permissions.launchMultiplePermissionRequest()
                }
            )
            onEvent(UiEvent.ShowSnackbar(stringRes))
        } else {
            selectBackupFolder(folderPicker, viewModel, context, userSettings.backupFolderSd)
        }
    }
}

private fun selectBackupFolder(
    folderPicker: ManagedActivityResultLauncher<Uri?, Uri?>,
    viewModel: BackupSettingsViewModel,
    context: Context,
    uri: String
) {
    // No folder chosen yet (or still the default path): let the user pick one
    if (uri.isEmpty() || uri == "/Timesheet/Backup/") {
        folderPicker.launch(Uri.EMPTY)
    } else {
        // Once a folder is stored, tapping does not reopen the picker. Only the stored folder's
        // name is looked up again.
        viewModel.getBackupDirectoryName(context)
    }
}
