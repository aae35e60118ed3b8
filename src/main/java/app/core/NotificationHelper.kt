/*
 * Builds the notifications for the timer, backup, automation, task and news features, and creates
 * the channels they post to. Constructing a NotificationHelper runs its init block, which on
 * Android O and later deletes two channels and creates six numbered ones; initChannels exists only
 * to trigger that. The FACTORY builders are static and never touch an instance, so each channel id
 * a builder uses must match one created in init. Most builders tint with the palette's primary
 * color, and several open the app through IntentHelper's launcher.
 */
package app.core

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import app.destinations.AutomationDestination
import app.destinations.BackupDestination
import app.di.component.AppIcons
import app.di.component.ResourceIds
import logging.Logger
import app.theme.ColorPalette
import android.app.NotificationChannel
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import app.core.DeviceUtils.getActivityOptions
import app.core.DeviceUtils.isAtLeastO

class NotificationHelper(base: Context?) : ContextWrapper(base) {
  /**
   * Fetched lazily by getManager and kept for the life of this wrapper.
   */
  private var manager: NotificationManager? = null

  private fun getManager(): NotificationManager {
    if (manager == null) manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    return manager!!
  }

  companion object FACTORY {
    // Named by class name, as in IntentHelper: the services build their notifications here in turn.
    private const val PAUSE_SERVICE = "com.quadedor.apps.timesheet.service.timer.PauseService"
    private const val TIMER_SERVICE = "com.quadedor.apps.timesheet.service.timer.TimerService"

    @Suppress("DEPRECATION")
    fun buildPauseNotification(context: Context, duration: Long, title: String?, text: String?): Notification {
      Logger.instance.info("Build Pause Notification")
      
      // Both service intents share request code 314 but stay separate PendingIntents because their
      // target class names differ. FLAG_UPDATE_CURRENT lets a rebuild replace the extras of an
      // existing one, and FLAG_IMMUTABLE stops receivers from changing them.
      val stopIntent = PendingIntent.getService(context, 314, Intent().setClassName(context, PAUSE_SERVICE), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

      val restartIntent = PendingIntent.getService(context, 314, Intent().setClassName(context, TIMER_SERVICE).putExtra("extra_finish", true), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

      // setWhen together with setUsesChronometer shows a clock counting up from duration, so
      // duration is read as a start timestamp in epoch milliseconds rather than as a length.
      val builder = NotificationCompat.Builder(context, "1_timer")
        .setOngoing(true)
        .setWhen(duration)
        .setUsesChronometer(true)
        .setColor(Color(ColorPalette.primary().toULong()).toArgb())
        .setContentTitle(title)
        .setContentText(text)
        .setSmallIcon(AppIcons.PAUSED)
        .setTicker(text)
        .setPriority(NotificationCompat.PRIORITY_MAX)
        .setContentIntent(PendingIntent.getActivity(context, 317, IntentHelper.launcher.createMainIntent(context), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT, getActivityOptions()))

      // The action labelled resume fires the intent aimed at PAUSE_SERVICE; the stop action fires
      // the timer service intent carrying extra_finish=true.
      builder.addAction(AppIcons.RESUME, context.getString(ResourceIds.resume), stopIntent)
      builder.addAction(AppIcons.STOP, context.getString(ResourceIds.stop), restartIntent)
      
      return builder.build()
    }

    @Suppress("DEPRECATION")
    fun buildTimerNotification(context: Context, duration: Long, title: String?, text: String?, sound: Int, uri: String?, vibrate: Boolean): Notification {
      Logger.instance.info("Build Timer Notification")
      
      val stopIntent = PendingIntent.getService(context, 314, Intent().setClassName(context, PAUSE_SERVICE), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

      val restartIntent = PendingIntent.getService(context, 314, Intent().setClassName(context, TIMER_SERVICE).putExtra("extra_finish", true), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

      val builder = NotificationCompat.Builder(context, "1_timer")
        .setOngoing(true)
        .setColor(Color(ColorPalette.primary().toULong()).toArgb())
        .setContentTitle(title)
        .setContentText(text)
        .setSmallIcon(AppIcons.PLAY)
        .setTicker(text)
        .setWhen(duration)
        .setForegroundServiceBehavior(1)
        .setUsesChronometer(true)
        .setPriority(NotificationCompat.PRIORITY_MAX)
        .setContentIntent(PendingIntent.getActivity(context, 317, IntentHelper.launcher.createMainIntent(context), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT, getActivityOptions()))

      builder.addAction(AppIcons.PAUSE, context.getString(ResourceIds.pause), stopIntent)
      builder.addAction(AppIcons.STOP, context.getString(ResourceIds.stop), restartIntent)

      // From O the channel decides sound and vibration, so these settings apply only on older
      // releases. sound > 0 turns sound on: a non-empty uri is played, otherwise the default
      // sound. vibrate counts only when sound is on. For example, sound 1, an empty uri and
      // vibrate true give DEFAULT_SOUND | DEFAULT_VIBRATE, while sound 0 gives no defaults
      // whatever vibrate is.
      if (!isAtLeastO()) {
        var flags = 0
        if (sound > 0) {
          if (!uri.isNullOrEmpty()) builder.setSound(Uri.parse(uri)) else flags = flags or Notification.DEFAULT_SOUND
          if (vibrate) flags = flags or Notification.DEFAULT_VIBRATE
        }
        builder.setDefaults(flags)
      }

      return builder.build()
    }

    fun buildBackupNotification(context: Context, title: String, text: String, clear: Int): Notification {
        Logger.instance.info("Build Backup Notification")
        // The caller chooses the small icon through clear. Tapping opens the backup destination,
        // and auto-cancel then removes the notification.
        val pending = IntentHelper.launcher.createPendingIntent(context, BackupDestination)
        val builder = NotificationCompat.Builder(context, "2_backup")
            .setSmallIcon(clear)
            .setWhen(System.currentTimeMillis())
            .setContentText(text)
            .setContentTitle(title)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setContentIntent(pending)
        return builder.build()
    }

    fun buildServiceNotification(context: Context?): Notification {
        // A null context throws here. Only an icon and minimum priority are set, for a channel
        // created with IMPORTANCE_NONE.
        val builder = NotificationCompat.Builder(context!!, "9_service")
            .setSmallIcon(AppIcons.PLAY)
            .setPriority(NotificationCompat.PRIORITY_MIN)
        return builder.build()
    }

    fun buildAutoNotification(context: Context): Notification {
        // The 4_auto channel is created with IMPORTANCE_NONE, so on O and later its notifications
        // are not shown; where they are shown, tapping opens the automation destination.
        val pending = IntentHelper.launcher.createPendingIntent(context, AutomationDestination)
        val builder = NotificationCompat.Builder(context, "4_auto")
            .setSmallIcon(AppIcons.TASK)
            .setSubText(context.getString(ResourceIds.automatic_tracking_background))
            .setColor(Color(ColorPalette.primary().toULong()).toArgb())
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setContentIntent(pending)
        return builder.build()
    }

    fun buildTaskEditNotification(context: Context, title: String?, desc: String?, editTaskIntent: Intent): Notification {
        Logger.instance.info("Build Task Edit Notification")
        val builder = NotificationCompat.Builder(context, "1_timer")
            .setColor(Color(ColorPalette.primary().toULong()).toArgb())
            .setContentTitle(context.getString(ResourceIds.create_track_settings))
            .setStyle(NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(desc))
            .setSmallIcon(AppIcons.PLAY)
            .setPriority(NotificationCompat.PRIORITY_MAX)
        // Request code 320 keeps this apart from the create notification's 319. The same
        // PendingIntent serves both the tap and the record-now action, and unlike the create
        // notification this one is not auto-cancelled.
        val pending = PendingIntent.getActivity(context, 320, editTaskIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT, getActivityOptions())
        builder.setContentIntent(pending)
        builder.addAction(AppIcons.CHECK, context.getString(ResourceIds.record_now), pending)
        return builder.build()
    }

    fun buildTaskCreateNotification(context: Context, text: String?, newTaskIntent: Intent): Notification {
        Logger.instance.info("Build Task Create Notification")
        // With FLAG_UPDATE_CURRENT, a newer newTaskIntent replaces the extras of a pending one
        // that is still showing. The tap and the start-timer action launch the same intent.
        val pending = PendingIntent.getActivity(context, 319, newTaskIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT, getActivityOptions())
        val builder = NotificationCompat.Builder(context, "1_timer")
            .setColor(Color(ColorPalette.primary().toULong()).toArgb())
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setContentTitle(context.getString(ResourceIds.new_geofence))
            .setContentText(text)
            .setSmallIcon(AppIcons.PLAY)
            .setAutoCancel(true)
            .setContentIntent(pending)
        builder.addAction(AppIcons.ADD, context.getString(ResourceIds.action_start_timer), pending)
        return builder.build()
    }

    fun buildNewsNotification(context: Context?, title: String?, text: String?): Notification {
        // Shares request code 317 with the timer notifications' tap intent. A null context throws
        // at the !! call.
        val pending = PendingIntent.getActivity(context, 317, IntentHelper.launcher.createMainIntent(context!!), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT, getActivityOptions())
        val builder = NotificationCompat.Builder(context, "3_news")
            .setContentTitle(title)
            .setContentText(text)
            .setColor(Color(ColorPalette.primary().toULong()).toArgb())
            .setSmallIcon(AppIcons.PLAY)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(pending)
        return builder.build()
    }

    /**
     * Only constructs a helper so that its init block registers the channels; the instance is
     * discarded.
     */
    fun initChannels(context: Context?) {
      NotificationHelper(context)
    }
  }

  /**
   * Runs on every construction. On O and later it first deletes the channels with ids timer and
   * backup, then creates the numbered ones. Creating an id that already exists only updates its
   * name and description and may lower its importance, so raising settings here does not change
   * channels already on the device.
   */
  init {
    if (isAtLeastO()) {
      getManager().deleteNotificationChannel("timer")
      getManager().deleteNotificationChannel("backup")
      
      val timer = NotificationChannel("1_timer", getString(ResourceIds.notification_channel_timer), NotificationManager.IMPORTANCE_HIGH)
      // Private: the lock screen shows only a redacted version of timer notifications.
      timer.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE)
      timer.enableLights(true)
      timer.enableVibration(true)
      timer.setShowBadge(true)
      timer.setLightColor(Color(ColorPalette.primary().toULong()).toArgb())
      getManager().createNotificationChannel(timer)
      
      val backup = NotificationChannel("2_backup", getString(ResourceIds.notification_channel_backup), NotificationManager.IMPORTANCE_LOW)
      // Public: backup notifications show in full on the lock screen.
      backup.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC)
      getManager().createNotificationChannel(backup)
      
      val news = NotificationChannel("3_news", getString(ResourceIds.notification_channel_news), NotificationManager.IMPORTANCE_DEFAULT)
      news.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE)
      news.enableLights(true)
      news.enableVibration(true)
      news.setLightColor(Color(ColorPalette.primary().toULong()).toArgb())
      getManager().createNotificationChannel(news)
      
      // Importance none blocks notifications on this channel from being shown, and the same holds
      // for the two channels below.
      val auto = NotificationChannel("4_auto", getString(ResourceIds.background_service_title), NotificationManager.IMPORTANCE_NONE)
      auto.enableLights(false)
      auto.enableVibration(false)
      auto.setShowBadge(false)
      getManager().createNotificationChannel(auto)
      
      val reminder = NotificationChannel("5_reminder", getString(ResourceIds.notification_channel_reminder), NotificationManager.IMPORTANCE_NONE)
      reminder.enableLights(false)
      reminder.enableVibration(false)
      reminder.setShowBadge(false)
      getManager().createNotificationChannel(reminder)
      
      val service = NotificationChannel("9_service", getString(ResourceIds.notification_channel_service), NotificationManager.IMPORTANCE_NONE)
      service.enableLights(false)
      service.enableVibration(false)
      service.setShowBadge(false)
      getManager().createNotificationChannel(service)
    }
  }
}
