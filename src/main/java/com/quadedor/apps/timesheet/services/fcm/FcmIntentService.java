/*
 * Reacts to Firebase Cloud Messaging traffic. Each incoming message's data payload can start an
 * account refresh (the update key) and a timesheet sync (the lastUpdate key); the two checks are
 * independent, so one message may trigger both. A notification payload is shown as a local
 * notification. New push tokens are handed to PushUtils for storage.
 */
package com.quadedor.apps.timesheet.services.fcm;

import android.app.Notification;

import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import timesheet.app.shared.core.sync.manager.SyncManager;
import timesheet.app.shared.core.util.helpers.NotificationUtils;
import timesheet.app.shared.core.util.helpers.NumberUtils;
import timesheet.app.shared.core.util.helpers.PushUtils;
import timesheet.app.shared.core.util.helpers.StringUtils;

import java.util.Map;

import o.a.b_2;

public class FcmIntentService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {

        String from = message.getFrom();
        Map<String, String> data = message.getData();
        String update = data.get("update");
        String lastUpdate = data.get("lastUpdate");

        b_2.a("FCM From: %s", from);
        b_2.a("FCM Last Update: %s", lastUpdate);
        b_2.a("FCM Update: %s", update);

        // Account updates
        if (StringUtils.isNotEmpty(update)) {
            syncAccountData();
        }

        // Timesheet updates
        if (StringUtils.isNotEmpty(lastUpdate)) {
            // The sync only starts when the pushed version differs from the stored one, or when
            // the value is negative.
            syncTimesheetIfNeeded(lastUpdate);
        }

        // Push Notifications
        if (message.getNotification() != null) {
            b_2.a("Message Notification Body: %s", message.getNotification().getBody());
            Notification notification = NotificationUtils.build(this,
                    message.getNotification().getTitle(),
                    message.getNotification().getBody());
            // Because the id is fixed, each new push notification replaces the one already shown
            // instead of stacking beside it.
            NotificationManagerCompat.from(this).notify(243, notification);
        }
    }

    @Override
    public void onNewToken(String refreshedToken) {
        super.onNewToken(refreshedToken);
        b_2.a("Push Refresh Token: %s", refreshedToken);
        PushUtils.storeToken(this, refreshedToken);
    }

    /**
     * Compares the pushed version with the locally stored sync version. For example, stored 41 and
     * pushed 42 starts a sync, while pushed 42 a second time does nothing. A negative value is
     * first saved as the sync version, and a sync then starts whatever was stored before.
     */
    public final void syncTimesheetIfNeeded(String lastUpdate) {

        long updateVersion = NumberUtils.parseLong(lastUpdate);

        // a negative version forces a full sync
        if (updateVersion < 0) {
            b_2.a("Force Full Timesheet Sync", new Object[]{});
            SyncManager.setSyncVersion(this, updateVersion);
            SyncManager.startSync(this);
        } else {

            long syncVersion = SyncManager.getSyncVersion(this);
            b_2.a("Timesheet Sync (%s)", syncVersion != updateVersion);

            if (syncVersion != updateVersion) {
                SyncManager.startSync(this);
            }
        }
    }

    /**
     * Any non-empty update value triggers this, whatever its content, and the refresh itself is
     * left to PushUtils.
     */
    public final void syncAccountData() {
        b_2.a("Update Account Data from Backend", new Object[]{});
        PushUtils.refreshAccount(this);
    }
}
