/*
 * Schedules and cancels exact wake-up alarms for the timer: a reminder delivered to
 * NotificationBroadcastReceiver and two automatic-pause alarms delivered to
 * PauseBroadcastReceiver, plus a cancel for the Wi-Fi status receiver. Each alarm is known by its
 * PendingIntent, meaning the intent plus a request code (311 reminder, 312 pause, 313 secondary
 * pause). A cancel therefore finds only an alarm made with the same pair. Scheduling again with an
 * existing pair replaces the earlier alarm, and each schedule function calls its cancel when its
 * setting is off.
 */
package app.core

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.AlarmManagerCompat
import com.quadedor.apps.timesheet.api.constants.Actions
import com.quadedor.apps.timesheet.data.dtos.timer.TimerDto
import com.quadedor.apps.timesheet.service.timer.receiver.NotificationBroadcastReceiver
import com.quadedor.apps.timesheet.service.timer.receiver.PauseBroadcastReceiver
import com.quadedor.apps.timesheet.service.wifi.WifiStatusReceiver
import logging.Logger

/** The alarms of the timer: the running-timer reminder, the automatic pauses and the Wi-Fi check. */
object AlarmScheduler {

/**
 * FLAG_NO_CREATE only looks up an existing PendingIntent, so the result is null when no reminder
 * exists and the cancel is skipped instead of registering a new intent.
 */
fun cancelNotificationAlarm(context: Context) {
    val notificationIntent = NotificationBroadcastReceiver.createIntent(context)
    val pendingIntent = PendingIntent.getBroadcast(
        context, 311, notificationIntent,
        PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
    )
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    pendingIntent?.let { alarmManager.cancel(it) }
}

/**
 * Request code 312 with ACTION_PAUSE_AUTO matches only the alarm set by schedulePauseAlarm; the
 * secondary pause under 313 is left running.
 */
fun cancelPauseAlarm(context: Context) {
    val pauseIntent = Intent(context, PauseBroadcastReceiver::class.java).apply {
        action = Actions.ACTION_PAUSE_AUTO
    }
    val pendingIntent = PendingIntent.getBroadcast(
        context, 312, pauseIntent,
        PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
    )
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    pendingIntent?.let { alarmManager.cancel(it) }
}

fun cancelSecondaryPauseAlarm(context: Context) {
    val pauseIntent = Intent(context, PauseBroadcastReceiver::class.java).apply {
        action = Actions.ACTION_PAUSE_AUTO
    }
    val pendingIntent = PendingIntent.getBroadcast(
        context, 313, pauseIntent,
        PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
    )
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    pendingIntent?.let { alarmManager.cancel(it) }
}

fun cancelWifiStatusAlarm(context: Context) {
    // The intent targets WifiStatusReceiver, so although it shares request code 312 with the pause
    // alarm, the two intents differ and this lookup never matches the pause alarm.
    val wifiIntent = Intent(context, WifiStatusReceiver::class.java)
    val pendingIntent = PendingIntent.getBroadcast(
        context, 312, wifiIntent,
        PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
    )
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    pendingIntent?.let { alarmManager.cancel(it) }
}

fun startTimerAlarm(context: Context, timerDto: TimerDto) {
    Logger.log("Start Alarm")
    // Intervals are counted from the task's start time, or from now when no task is attached.
    val startTime = timerDto.taskWrapper?.startTime ?: System.currentTimeMillis()
    val alarmMinutes = timerDto.alarmMinutes
    // A zero or negative interval means the reminder is off, so any pending reminder is cancelled
    // instead.
    if (alarmMinutes > 0) {
        val notificationIntent = NotificationBroadcastReceiver.createIntent(context)
        val pendingIntent = PendingIntent.getBroadcast(
            context, 311, notificationIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
        // The minute setting becomes milliseconds, e.g. 15 minutes gives 900000; the helper's
        // result is added to the current time below, so it serves as the wait from now.
        val triggerTime = DateTimeHelper.timeUntilNextInterval((alarmMinutes * 60000).toLong(), startTime)
        Logger.log("Next Alarm at %s (%s)", DateTimeHelper.formatMillis(System.currentTimeMillis() + triggerTime), triggerTime)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Without exact-alarm permission nothing is scheduled and no error is raised.
        if (AlarmManagerCompat.canScheduleExactAlarms(alarmManager)) {
            // RTC_WAKEUP with setExactAndAllowWhileIdle wakes the device and fires even in Doze;
            // reusing the same PendingIntent replaces an earlier reminder rather than adding a
            // second one.
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + triggerTime, pendingIntent
            )
        }
    } else {
        cancelNotificationAlarm(context)
    }
}

fun schedulePauseAlarm(context: Context, settingActive: Boolean, delay: Int, startTime: Long) {
    if (settingActive) {
        val pauseIntent = Intent(context, PauseBroadcastReceiver::class.java).apply {
            action = Actions.ACTION_PAUSE_AUTO
        }
        val pendingIntent = PendingIntent.getBroadcast(
            context, 312, pauseIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
        // delay * 60000L is computed as a Long, e.g. a delay of 30 gives 1800000 ms.
        val triggerTime = DateTimeHelper.timeUntilNextInterval(delay * 60000L, startTime)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        if (AlarmManagerCompat.canScheduleExactAlarms(alarmManager)) {
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + triggerTime, pendingIntent
            )
        }
    } else {
        cancelPauseAlarm(context)
    }
}

/**
 * Same steps as schedulePauseAlarm under request code 313, so both pause alarms can be pending at
 * once and each delivers ACTION_PAUSE_AUTO on its own.
 */
fun scheduleSecondaryPauseAlarm(context: Context, settingActive: Boolean, delay: Int, startTime: Long) {
    if (settingActive) {
        val pauseIntent = Intent(context, PauseBroadcastReceiver::class.java).apply {
            action = Actions.ACTION_PAUSE_AUTO
        }
        val pendingIntent = PendingIntent.getBroadcast(
            context, 313, pauseIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
        val triggerTime = DateTimeHelper.timeUntilNextInterval(delay * 60000L, startTime)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        if (AlarmManagerCompat.canScheduleExactAlarms(alarmManager)) {
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + triggerTime, pendingIntent
            )
        }
    } else {
        cancelSecondaryPauseAlarm(context)
    }
}
}
