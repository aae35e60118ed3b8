/*
 * Keeps a WifiStatusReceiver registered for supplicant state-change broadcasts for as long as the
 * service lives. The receiver is registered in onCreate and unregistered in onDestroy, so its
 * lifetime matches the service's. The static start and stop helpers turn the service on and off
 * from other code, such as the automation job.
 */
package com.quadedor.apps.timesheet.services.automation;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import c.a.a_2;

import com.quadedor.apps.timesheet.utils.helper.NotificationHelper;
import com.quadedor.apps.timesheet.utils.helper.VersionUtils;

public class WifiStatusService extends Service {

    private WifiStatusReceiver wifiReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        a_2.a("WifiStatusService Created", new Object[]{});
        registerWifiReceiver();

        // Needed because start uses startForegroundService, which on Oreo and later expects
        // startForeground to be called soon after.
        if(VersionUtils.isAtLeastOreo()) {
            startForeground(244,
                    NotificationHelper.createForegroundNotification(this));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        a_2.a("WifiStatusService Called", new Object[]{});

        // START_STICKY asks the system to recreate the service if it is killed. Recreation re-runs
        // onCreate and re-registers the receiver.
        return START_STICKY;
    }

    private void registerWifiReceiver() {
        a_2.a("WifiStatusService Registered", new Object[]{});
        wifiReceiver = new WifiStatusReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.supplicant.STATE_CHANGE");
        registerReceiver(wifiReceiver, intentFilter);
    }

    private void unregisterWifiReceiver() {
        a_2.a("WifiStatusService Released", new Object[]{});
        // The null check and reset make a repeated call harmless.
        if(wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        unregisterWifiReceiver();
        super.onDestroy();
    }

    public static void start(Context context) {
        ContextCompat.startForegroundService(context, new Intent(context, WifiStatusService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, WifiStatusService.class));
    }
}
