/*
 * Registered by AutomationService for supplicant state changes. It calls
 * AutomationHelper.startAutomation once the wifi handshake reaches COMPLETED and
 * AutomationHelper.stopAutomation on DISCONNECTED; every other state is ignored.
 */
package com.quadedor.apps.timesheet.services.automation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;

import app.timesheet.common.core.util.helper.AutomationHelper;

import o.a.b_2;

/**
 * Reacts on supplicant state changes and starts or stops the automation.
 */
public class WifiStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        b_2.a("WifiStatusReceiver called: %s", intent);
        // Broadcasts without extras are dropped, since the new state is read from an extra.
        if ((intent == null) || (intent.getExtras() == null)) {
            return;
        }

        if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            SupplicantState newState = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
            b_2.a("New Wifi-State: %s", newState);
            // Intermediate states such as ASSOCIATING or SCANNING fall into the last branch and
            // change nothing.
            if (newState == SupplicantState.COMPLETED) {
                b_2.a("Start Automation");
                AutomationHelper.startAutomation(context);
            } else if (newState == SupplicantState.DISCONNECTED) {
                b_2.a("Stop Automation");
                AutomationHelper.stopAutomation(context);
            } else {
                b_2.a("Unused Automation Action");
            }
        }
    }
}
