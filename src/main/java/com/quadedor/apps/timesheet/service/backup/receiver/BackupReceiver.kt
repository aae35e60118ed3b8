/*
 * Reads the current user's backup preferences and re-registers the automatic backup schedule on
 * every broadcast it receives. For any broadcast other than boot completed, it also enqueues one
 * BackupWorker request for each enabled destination: SD, Dropbox and Google Drive. Each
 * destination has its own unique work name and uses KEEP, so a destination whose earlier job is
 * still pending or running is not queued again, and the other destinations are not affected.
 */
package com.quadedor.apps.timesheet.service.backup.receiver

import logging.Logger
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.auth2.AuthRepository
import app.core.BackupScheduler
import app.prefs.PreferenceValue
import app.prefs.UserPreferencesRepository
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import com.quadedor.apps.timesheet.service.backup.BackupWorker
import di.InjectingBroadcastReceiver

/**
 * Reschedules the automatic backup for the current user and, unless triggered by boot,
 * enqueues the enabled backup workers.
 */
class BackupReceiver : InjectingBroadcastReceiver() {
    lateinit var userPreferences: UserPreferencesRepository
    lateinit var accountService: AuthRepository

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, BackupReceiver::class.java)
        }

        fun createPendingIntent(context: Context, flags: Int): PendingIntent {
            // The request code is fixed and FLAG_IMMUTABLE is always set, with the caller's flags
            // added to it. The same request code and intent give back the same PendingIntent, so
            // update or cancel flags act on the existing one.
            return PendingIntent.getBroadcast(
                context,
                74561,
                createIntent(context),
                PendingIntent.FLAG_IMMUTABLE or flags ,
            )
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The lateinit fields below are read only after this call, and reading one that is still
        // unset would throw.
        super.onReceive(context, intent)

        val userID = accountService.getCurrentUserId()
        Logger.info("Schedule Backup Job for User: $userID")
        // Switching user first makes every read below return this user's values.
        userPreferences.switchUser(userID)

        // Each value is cast to the type the code expects, so a null or differently typed
        // preference throws here and stops the receiver.
        val enableAutoSchedule =  userPreferences.readValueBlocking(PreferenceValue.BACKUP_AUTO) as Boolean
        val scheduleDay = userPreferences.readValueBlocking(PreferenceValue.BACKUP_SCHEDULE_DAY) as Int
        val scheduleTime = userPreferences.readValueBlocking(PreferenceValue.BACKUP_SCHEDULE_TIME) as String
        // The schedule is refreshed on every broadcast, boot included, before the code decides
        // whether to run a backup now.
        BackupScheduler.scheduleAutomaticBackup(context, enableAutoSchedule, scheduleDay, scheduleTime )

        // A boot broadcast only reschedules. Any other broadcast, including one sent through
        // createPendingIntent, also starts the enabled backups immediately.
        if (intent.action != Intent.ACTION_BOOT_COMPLETED) {
            Logger.info("Run Backup Job")

            val sdEnabled =  userPreferences.readValueBlocking(PreferenceValue.BACKUP_ACTIVATE_SD) as Boolean
            val dbEnabled =  userPreferences.readValueBlocking(PreferenceValue.BACKUP_ACTIVATE_DB) as Boolean
            val gdEnabled =  userPreferences.readValueBlocking(PreferenceValue.BACKUP_ACTIVATE_GD) as Boolean

            val workManager = WorkManager.getInstance(context)

            if (sdEnabled) {
                Logger.info("Start SD Backup")
                val request = BackupWorker.buildDefaultRequest()
                // With KEEP, an unfinished job already named backupSD stays in place and this
                // request is dropped.
                workManager.enqueueUniqueWork("backupSD", ExistingWorkPolicy.KEEP, request)
            } else {
                Logger.info("SD Backup disabled")
            }

            if (dbEnabled) {
                Logger.info("Start Dropbox Backup")
                val dbrequest = BackupWorker.buildRequest("destination_db")
                // This uses a separate unique name, so a pending SD or Google Drive job does not
                // block the Dropbox backup.
                workManager.enqueueUniqueWork("backupDB", ExistingWorkPolicy.KEEP, dbrequest)
            } else {
                Logger.info("Dropbox Backup disabled")

            }

            if (gdEnabled) {
                Logger.info("Start Google Drive Backup")
                val gdrequest = BackupWorker.buildRequest("destination_gd")
                // The Google Drive backup follows the same rule: it is skipped only while an
                // earlier backupGD job is unfinished.
                workManager.enqueueUniqueWork("backupGD", ExistingWorkPolicy.KEEP, gdrequest)
            } else {
                Logger.info("Google Drive Backup disabled")

            }


        }
    }
}
