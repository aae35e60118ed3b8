/*
 * Computes the next backup moment from an "HH:mm" setting and arms one exact alarm for
 * BackupReceiver, or cancels it when backups are off. scheduleAutomaticBackup is the entry point.
 * The computed value is an absolute wall-clock time handed straight to the alarm manager, and that
 * alarm fires once.
 */
package app.core

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.AlarmManagerCompat
import com.quadedor.apps.timesheet.service.backup.receiver.BackupReceiver
import logging.Logger
import java.util.Calendar

/** The exact alarm that starts the automatic backup each day or week. */
object BackupScheduler {

private fun cancelBackupAlarm(context: Context) {
    val pendingIntent = BackupReceiver.createPendingIntent(
        context.applicationContext,
        PendingIntent.FLAG_IMMUTABLE
    )
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    pendingIntent?.let { alarmManager.cancel(it) }
}

private fun calculateBackupDelay(backupScheduleMode: Int, backupScheduleTime: String): Long {
    var hour = 0
    var minute = 0
    try {
        // On a malformed value the exception is logged and the parsed parts are kept, e.g. "7"
        // sets hour 7 and then fails on parts[1], leaving minute 0.
        val parts = backupScheduleTime.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        hour = ValueUtils.parseIntSafe(parts[0])
        minute = ValueUtils.parseIntSafe(parts[1])
    } catch (e: Exception) {
        Logger.error(e, "Schedule ParseException")
    }
    val initialInterval = Calendar.getInstance()
    initialInterval.timeInMillis = System.currentTimeMillis()
    initialInterval[Calendar.HOUR_OF_DAY] = hour
    initialInterval[Calendar.MINUTE] = minute
    initialInterval[Calendar.SECOND] = 0
    // Mode 1 is weekly. DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so a Wednesday (4) adds 4
    // days, and a Sunday adds 7, which sends the backup to next Sunday even when today's time is
    // still ahead.
    if (backupScheduleMode == 1) {
        // Move forward to the next Sunday
        initialInterval.add(
            Calendar.DAY_OF_MONTH,
            8 - initialInterval[Calendar.DAY_OF_WEEK]
        )
    } else {
        // Other modes are daily: a time already past today, e.g. 22:30 checked at 23:00, moves to
        // tomorrow.
        if (initialInterval.timeInMillis < System.currentTimeMillis()) {
            initialInterval.add(Calendar.DAY_OF_MONTH, 1)
        }
    }
    return initialInterval.timeInMillis
}

private fun scheduleBackupAlarm(context: Context, delay: Long) {
    val pendingIntent = BackupReceiver.createPendingIntent(
        context.applicationContext,
        PendingIntent.FLAG_UPDATE_CURRENT
    )
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    // Nothing is armed when no PendingIntent comes back or exact alarms are not permitted.
    if (pendingIntent != null && AlarmManagerCompat.canScheduleExactAlarms(alarmManager)) {
        alarmManager.setExactAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP,
            delay, pendingIntent
        )
    }
}

fun scheduleAutomaticBackup(
    context: Context, settingActive: Boolean, backupScheduleMode: Int,
    timeValue: String
) {
    if (settingActive) {
        Logger.log("Schedule Automatic Backup")
        val delay = calculateBackupDelay(backupScheduleMode, timeValue)
        Logger.log("Initial Delay: $delay")
        scheduleBackupAlarm(context, delay)
    } else {
        Logger.log("Cancel Automatic Backup")
        cancelBackupAlarm(context)
    }
}
}
