package com.quadedor.apps.timesheet.services.automation;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import app.timesheet.common.core.util.helper.NotificationUtils;
import app.timesheet.common.core.util.helper.VersionUtils;

import o.a.b_2;

/**
 * For catching triggering of wifi events. Only started if Wifi
 * automations exist.
 */
public class AutomationService extends Service {

    /**
     * Null whenever no receiver is registered; unregisterWifiReceiver relies on this so it never
     * unregisters twice.
     */
    public WifiStatusReceiver wifiStatusReceiver;

    /**
     * Registers a broadcast-receiver to receive wifi status events.
     */
    public final void registerWifiReceiver() {
        b_2.a("AutomationService Registered");
        wifiStatusReceiver = new WifiStatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        registerReceiver(wifiStatusReceiver, filter);
    }

    /**
     * Releases the broadcast-receiver responsible for receiving wifi
     * status events.
     */
    public final void unregisterWifiReceiver() {
        b_2.a("AutomationService Released");
        if (wifiStatusReceiver != null) {
            unregisterReceiver(wifiStatusReceiver);
            wifiStatusReceiver = null;
        }
    }

    /**
     * Uses id 244, distinct from the 241 of BaseIntentService subclasses, so both notifications
     * can show at once.
     */
    public final void showForegroundNotification() {
        if (VersionUtils.isForegroundSupported()) {
            startForeground(244,
                NotificationUtils.buildAutomationNotification(this));
        }
    }

    /**
     * The receiver is registered once per service instance; later start commands do not register
     * it again.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        b_2.a("AutomationService Created");
        registerWifiReceiver();
        showForegroundNotification();
    }

    @Override
    public void onDestroy() {
        unregisterWifiReceiver();
        super.onDestroy();
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed, and onCreate then
     * registers the receiver again.
     */
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        b_2.a("AutomationService Called");
        return Service.START_STICKY;
    }

    /**
     * Stop automation-tracking.
     *
     * @param context context is used to dispatch the work.
     */
    public static void stopAutomation(Context context) {
        // Stopping the service runs onDestroy, which unregisters the wifi receiver.
        context.stopService(new Intent(context, AutomationService.class));
    }

    /**
     * Start automation-tracking.
     *
     * @param context context is used to dispatch the work.
     */
    public static void startAutomation(Context context) {
        b.h.b.b_2.a(context, new Intent(context, AutomationService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
