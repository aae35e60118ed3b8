package com.quadedor.apps.timesheet.service.fcm

import Rb.a_2
import android.Manifest
import android.content.pm.PackageManager
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.auth2.AuthRepository
import app.core.NotificationHelper
import app.prefs.PreferenceValue
import app.prefs.UserPreferencesRepository
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class FcmIntentService : FirebaseMessagingService() {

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

  private fun handleLastUpdate(value: String) {
    // A value that does not parse as a Long is ignored and triggers no sync.
    val timestamp = value.toLongOrNull()
    if (timestamp != null) {
      when {
        // A negative value always forces a sync and is stored. Any later non-negative push then
        // differs from it (stored -1, pushed 1700 → sync).
        timestamp < 0 -> {
          a_2.a.a("Force Full Timesheet Sync")
          userPreferences.savePreference(PreferenceValue.timerBreakAuto.key, timestamp)
          accountService.setSyncEnabled()
        }
        else -> {
          // A sync starts only when the pushed timestamp differs from the stored one. An equal
          // value means there is nothing new.
          val syncDate = userPreferences.readValueBlocking(PreferenceValue.timerBreakAuto)
          a_2.a.a("Timesheet Sync (%s)", syncDate != timestamp)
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

    val logger = a_2.a
    logger.a("FCM From: $from")
    logger.a("FCM Last Update: $lastUpdate")
    logger.a("FCM Update: $update")
    logger.a("FCM Logout: $logout")
    logger.a("FCM Notification: $notification")

    // The current account is selected before any handler runs, so the stored sync timestamp is
    // read and written for that account.
    userPreferences.switchUser(accountService.getCurrentUserId())

    if (!update.isNullOrEmpty()) handleUpdate()
    if (!lastUpdate.isNullOrEmpty()) handleLastUpdate(lastUpdate)
    // Logout runs after the update and sync handlers have been triggered for the same message.
    if (!logout.isNullOrEmpty()) handleLogout(logout)

    message.notification?.let {
      logger.a("Message Notification Body: %s", it.body)

      val notificationManager = NotificationManagerCompat.from(this)

      val notification = NotificationHelper.buildNotification(
        this,
        it.title,
        it.body
      )

      // Without POST_NOTIFICATIONS granted, the notification part of the message is dropped
      // silently.
      if (ContextCompat.checkSelfPermission(
          this,
          Manifest.permission.POST_NOTIFICATIONS
      ) == PackageManager.PERMISSION_GRANTED
      ) {
        notificationManager.notify(243, notification)
      }
    }
  }

  override fun onNewToken(token: String) {
    super.onNewToken(token)
    a_2.a.a("Push Refresh Token")
    // A token refresh enqueues the same profile work as an "update" message.
    accountService.enqueueProfileWork()
  }
}
