/*
 * Exposes the user's preferences as UI state and tracks backup and restore work through
 * WorkManager tags. On creation, it starts preference observation and collects the work for
 * "tag_backup" and "tag_restore", republishing boolean output flags into shared flows. A backup is
 * started by broadcast, and a restore is enqueued as unique work. Scheduling reads three stored
 * preferences and hands them to BackupScheduler.
 */
package com.quadedor.apps.timesheet.ui.backup.vm

import F6.ObserveUserPreferencesUseCase
import a7.FlowWrapper
import android.content.Context
import android.net.Uri
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.viewModelScope
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import c7.BaseViewModel2
import com.quadedor.apps.timesheet.service.backup.RestoreWorker
import com.quadedor.apps.timesheet.service.backup.receiver.BackupReceiver
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import s6.AuthState
import sb.Logger
import u8.BackupScheduler
import x6.AppConfig
import x6.UserPreferences

@HiltViewModel
class BackupViewModel @Inject constructor(
    private val observeUserPreferences: ObserveUserPreferencesUseCase,
    private val userPreferences: UserPreferences,
    private val workManager: WorkManager,

    ) : BaseViewModel2() {

    /**
     * Replay 1 plus one extra slot with DROP_OLDEST means emit never suspends and a late collector
     * receives the latest flag.
     */
    val backupRunning =
        MutableSharedFlow<Boolean>(
            1,
            1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    /**
     * With no replay and no buffer, emit waits for active collectors, and a value emitted while
     * nobody collects is lost.
     */
    val restoreRunning = MutableSharedFlow<Boolean>()
    val restoreSuccess = MutableSharedFlow<Boolean>()

    /**
     * Holds Idle until the first preferences value arrives, then wraps each value in Success.
     * Upstream collection stops 5000 ms after the last subscriber leaves.
     */
    val uiState: StateFlow<AuthState<Any?>> = observeUserPreferences.flow.map { preferences ->
        AuthState.Success(FlowWrapper(preferences))
    }.stateIn(
        viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = AuthState.Idle
    )

    /**
     * The write runs in a launched coroutine, so this returns before the value is stored.
     */
    fun <T> setPreference(key: Preferences.Key<T>, value: T) {
        viewModelScope.launch {
            userPreferences.set(key, value)
        }
    }

    init {
        observeUserPreferences.invoke(Unit)

        viewModelScope.launch {
            // One emission per WorkInfo in each list, so with several tagged works the last
            // entry's flag is the one replayed. A missing key yields false.
            workManager.getWorkInfosByTagFlow("tag_backup").collect { workInfos ->
                workInfos.forEach { workInfo ->
                    backupRunning.emit(
                        workInfo.outputData.getBoolean(
                            "BackupWorkRunning",
                            false
                        )
                    )
                }
            }
        }

        viewModelScope.launch {
            workManager.getWorkInfosByTagFlow("tag_restore").collect { workInfos ->
                workInfos.forEach { workInfo ->
                    Logger.d("WorkInfo: $workInfo")
                    // For each entry, the success flag is emitted before the running flag. Both
                    // fall back to false when the key is absent.
                    restoreSuccess.emit(
                        workInfo.outputData.getBoolean(
                            "RestoreWorkSuccess",
                            false
                        )
                    )
                    restoreRunning.emit(
                        workInfo.outputData.getBoolean(
                            "RestoreWorkRunning",
                            false
                        )
                    )
                }
            }
        }
    }

    fun startBackup(context: Context): Flow<Boolean> {
        context.sendBroadcast(
            BackupReceiver.createIntent(
                context
            )
        )
        // Only the first WorkInfo is read. The flow yields false when no work carries the tag yet,
        // and runs only while the caller collects it.
        return workManager.getWorkInfosByTagFlow("tag_backup").map { workInfos ->
            workInfos.firstOrNull()?.outputData?.getBoolean(
                "BackupWorkRunning",
                false
            ) ?: false
        }
    }

    fun startRestore(uri: Uri) {
        // KEEP leaves existing unfinished "restore" work in place, so a new request and its Uri
        // are dropped.
        workManager.enqueueUniqueWork(
            "restore",
            ExistingWorkPolicy.KEEP,
            RestoreWorker.buildRequest(uri)
        )
    }

    fun scheduleBackup(context: Context) {
        viewModelScope.launch {
            // All three values are read in sequence inside one coroutine before scheduling.
            val enabled =
                userPreferences.get(AppConfig.AppConfigDefaults.backupEnabledKey) as Boolean
            val interval =
                userPreferences.get(AppConfig.AppConfigDefaults.backupIntervalKey) as Int
            val path = (userPreferences.get(AppConfig.AppConfigDefaults.backupPathKey)) as String
            BackupScheduler.schedule(
                context,
                enabled,
                interval,
                path
            )
        }
    }

}
