/*
 * Gives the backup screen its settings, backup and restore state, and actions. Settings from the
 * use case are wrapped in a Resource for the UI. From construction, WorkManager work tagged for
 * backup and restore is watched and passed through the two collectors into the shared flows. A
 * backup starts through a broadcast, a restore through unique work, and preference writes go to
 * the repository.
 */
package backup

import android.content.Context
import android.net.Uri
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.viewModelScope
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.core.BackupScheduler
import app.prefs.PreferenceValue
import app.prefs.UserPreferencesRepository
import app.ui.BaseViewModel
import app.usecase2.UserPreferencesUseCase2 as UserPreferencesUseCase
import backupui.BackupUiState
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.service.backup.RestoreWorker
import com.quadedor.apps.timesheet.service.backup.receiver.BackupReceiver
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class BackupViewModel(
    private val observeUserSettings: UserPreferencesUseCase,
    private val userPreferences: UserPreferencesRepository,
    private val workManager: WorkManager,
) : BaseViewModel() {

    /**
     * Replay of 1 gives a late collector the latest flag, and DROP_OLDEST with one spare slot
     * keeps emit from suspending.
     */
    val backupRunningState = MutableSharedFlow<Boolean>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * With no replay or buffer, a value emitted while nothing collects is dropped, and emit waits
     * for each current collector.
     */
    val restoreEvents = MutableSharedFlow<Boolean>()
    val restoreResults = MutableSharedFlow<Boolean>()

    /**
     * Starts at Loading, and WhileSubscribed(5_000) keeps the upstream alive five seconds after
     * the last collector leaves.
     */
    val backupWorkInfo = observeUserSettings.flow
        .map { Resource.Success(BackupUiState(it)) }
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5_000),
            Resource.Loading,
        )


    init {
        observeUserSettings.submit(Unit)

        // Each tag gets its own coroutine because collect suspends until viewModelScope is
        // cancelled.
        viewModelScope.launch {
            workManager.getWorkInfosByTagFlow("tag_backup")
                .collect(BackupWorkCollector(this@BackupViewModel))
        }

        viewModelScope.launch {
            workManager.getWorkInfosByTagFlow("tag_restore")
                .collect(RestoreWorkCollector(this@BackupViewModel))
        }
    }

    /** The settings controls hand over the key's name; the key is typed by the value they chose. */
    fun save(key: String, value: Any) {
        // Branch order matters: 3L is neither Boolean nor Int, so it is stored as the string "3".
        viewModelScope.launch {
            when (value) {
                is Boolean -> userPreferences.savePreference(booleanPreferencesKey(key), value)
                is Int -> userPreferences.savePreference(intPreferencesKey(key), value)
                else -> userPreferences.savePreference(stringPreferencesKey(key), value.toString())
            }
        }
    }

    /**
     * Gives the first tagged WorkInfo's running flag, or false when the list is empty or the key
     * is absent.
     */
    fun startBackup(context: Context): Flow<Boolean> {
        context.sendBroadcast(BackupReceiver.createIntent(context))

        // The tag may have no work yet right after the broadcast
        return workManager.getWorkInfosByTagFlow("tag_backup").map { list ->
            list.firstOrNull()?.progress?.getBoolean(
                "BackupWorkRunning",
                false
            ) ?: false
        }
    }

    fun startRestore(uri: Uri) {
        val workRequest: OneTimeWorkRequest = RestoreWorker.buildRequest(uri)
        // With KEEP under one unique name, unfinished restore work stays and the new request is
        // dropped.
        workManager.enqueueUniqueWork(
            "restore",
            ExistingWorkPolicy.KEEP,
            workRequest,
        )
    }

    override fun onEvent(event: UiEvent) {
        TODO("Not yet implemented")
    }

    fun scheduleReminder(context: Context) {
        viewModelScope.launch {
            val enabled =
                userPreferences.readValueBlocking(PreferenceValue.BACKUP_AUTO) as Boolean
            // Going through Number turns a stored Int or Long into Int alike.
            val day = (userPreferences.readValueBlocking(PreferenceValue.BACKUP_SCHEDULE_DAY) as Number).toInt()
            val time =
                userPreferences.readValueBlocking(PreferenceValue.BACKUP_SCHEDULE_TIME) as String
            BackupScheduler.scheduleAutomaticBackup(context, enabled, day, time)
        }
    }
}
