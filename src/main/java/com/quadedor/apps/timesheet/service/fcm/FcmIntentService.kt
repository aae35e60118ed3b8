/*
 * Turns incoming push messages into account actions. The data keys update, lastUpdate and logout
 * are each checked, and every non-empty value is handed to its handler, which calls into the auth
 * repository. Any notification payload is then shown as a news notification, but only if the
 * notification permission is granted. The preferences repository is switched to the current user
 * id before any handler runs, so the sync-state reads and writes target that user. A new push
 * token also queues profile work.
 */
package com.quadedor.apps.timesheet.service.fcm

import com.quadedor.apps.timesheet.service.typed
import timber.log.Timber
import android.Manifest
import android.content.pm.PackageManager
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.auth2.AuthRepository
import com.quadedor.apps.timesheet.service.injectFields
import app.core.NotificationHelper
import app.prefs.PreferenceValue
import app.prefs.UserPreferencesRepository
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class FcmIntentService : FirebaseMessagingService() {

  /**
   * injectFields is called before the superclass start-up, so the lateinit repositories are set
   * before onMessageReceived or onNewToken can use them.
   */
  override fun onCreate() {
    injectFields()
    super.onCreate()
  }

  @Inject
  lateinit var accountService: AuthRepository

  @Inject
  lateinit var userPreferences: UserPreferencesRepository

  companion object {
    const val UPDATE = "update"
    const val LAST_UPDATE = "lastUpdate"
    const val LOGOUT = "logout"
    const val NOTIFY = "notify"
  }

  private fun handleLogout(value: String) {
    accountService.signOut()
  }

  /**
   * A non-numeric value is ignored. A negative timestamp forces a full sync: it is stored as the
   * sync state and sync is enabled. Otherwise sync is enabled only when the stored value differs:
   * with 1000 stored, a push of 1000 does nothing and a push of 1200 enables sync.
   */
  private fun handleLastUpdate(value: String) {
    val timestamp = value.toLongOrNull()
    if (timestamp != null) {
      when {
        timestamp < 0 -> {
          Timber.d("Force Full Timesheet Sync")
          userPreferences.savePreference(PreferenceValue.SYNC_STATE.key.typed(), timestamp)
          accountService.setSyncEnabled()
        }
        else -> {
          val syncDate = userPreferences.readValueBlocking(PreferenceValue.SYNC_STATE) as Long
          Timber.d("Timesheet Sync (%s)", syncDate != timestamp)
          if (syncDate != timestamp) {
            accountService.setSyncEnabled()
          }
        }
      }
    }
  }

  private fun handleUpdate() {
    accountService.enqueueProfileWork()
  }

  override fun onMessageReceived(message: RemoteMessage) {
    val from = message.from

    val data = message.data
    val update = data[UPDATE]
    val lastUpdate = data[LAST_UPDATE]
    val logout = data[LOGOUT]
    val notification = data[NOTIFY]

    val logger = Timber
    logger.d("FCM From: $from")
    logger.d("FCM Last Update: $lastUpdate")
    logger.d("FCM Update: $update")
    logger.d("FCM Logout: $logout")
    logger.d("FCM Notification: $notification")

    // This runs first so that handleLastUpdate compares against and writes the sync state of the
    // signed-in user.
    userPreferences.switchUser(accountService.getCurrentUserId())

    // Each key is tested on its own, so one message can trigger several handlers, always in the
    // order update, lastUpdate, logout.
    if (!update.isNullOrEmpty()) handleUpdate()
    if (!lastUpdate.isNullOrEmpty()) handleLastUpdate(lastUpdate)
    if (!logout.isNullOrEmpty()) handleLogout(logout)

    message.notification?.let {
      logger.d("Message Notification Body: %s", it.body)

      val notificationManager = NotificationManagerCompat.from(this)

      val notification = NotificationHelper.buildNewsNotification(
        this,
        it.title,
        it.body
      )

      // Without POST_NOTIFICATIONS the notification is dropped silently. The fixed id makes each
      // new news notification replace the previous one.
      if (ContextCompat.checkSelfPermission(
          this,
          Manifest.permission.POST_NOTIFICATIONS
      ) == PackageManager.PERMISSION_GRANTED
      ) {
        notificationManager.notify(243, notification)
      }
    }
  }

  /**
   * A refreshed token queues the same profile work as an update message.
   */
  override fun onNewToken(token: String) {
    super.onNewToken(token)
    Timber.d("Push Refresh Token")
    accountService.enqueueProfileWork()
  }
}
