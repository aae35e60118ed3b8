/*
 * Turns Wi-Fi supplicant broadcasts into START_AUTO or STOP_AUTO commands for
 * AutomaticTrackingService, copying the broadcast's extras onto the service intent.
 * Connection-change broadcasts map their connected flag directly to start or stop. State-change
 * broadcasts act only on COMPLETED (start) and DISCONNECTED (stop). Any other action or state
 * sends nothing.
 */
package com.quadedor.apps.timesheet.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;

import com.quadedor.apps.timesheet.utils.common.Logger;

public class WifiConnectionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("WifiConnectionManager", "Wifi Status changed");

        Intent startServiceIntent = new Intent(context, AutomaticTrackingService.class);
        // All broadcast extras travel with the command, so the service receives the same fields
        // this receiver checks.
        startServiceIntent.putExtras(intent.getExtras());
        boolean connected;

        if (WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION.equals(intent.getAction())) {
            // Wifi was activated / deactivated
            connected = intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false);

            if (connected) {
                Logger.info("WifiConnectionManager", "Connected");
                startServiceIntent.setAction("com.acmesoft.apps.timesheet.START_AUTO");
                // Started with plain startService on every SDK level, unlike the backup receiver's
                // foreground start.
                context.startService(startServiceIntent);
            } else {
                Logger.info("WifiConnectionManager", "Not connected");
                startServiceIntent.setAction("com.acmesoft.apps.timesheet.STOP_AUTO");
                context.startService(startServiceIntent);
            }
        } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // Was connected to a wifi network?
            SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
            // Intermediate states such as scanning or authenticating send nothing, so the service
            // hears only about completed connections and full disconnects.
            if (state == SupplicantState.COMPLETED) {
                Logger.info("WifiConnectionManager", "Connected");
                startServiceIntent.setAction("com.acmesoft.apps.timesheet.START_AUTO");
                context.startService(startServiceIntent);
            } else if (state == SupplicantState.DISCONNECTED) {
                Logger.info("WifiConnectionManager", "Disconnected");
                startServiceIntent.setAction("com.acmesoft.apps.timesheet.STOP_AUTO");
                context.startService(startServiceIntent);
            }
        }
    }

}
