/*
 * Records phone-call starts and ends from phone-state broadcasts. Going off hook stores a started
 * flag and the current time in preferences, going idle hands off to CallTracker.finishCall, and
 * ringing is only logged. CallService reads these same preference keys and clears the flag.
 */
package com.quadedor.apps.timesheet.services.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import app.timesheet.modules.core.helpers.prefs.AppPreferences;
import app.timesheet.modules.core.helpers.util.CallTracker;

import logging.log.Logger;

public class CallBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Logger.debug("Call State Received");

        // Broadcasts with any other action are ignored.
        if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {

            TelephonyManager telephony = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // The state is taken from TelephonyManager at the moment of delivery, not from the
            // intent's extras.
            int callState = telephony.getCallState();

            switch (callState) {

                case TelephonyManager.CALL_STATE_IDLE:
                    Logger.debug("Phone is Idle");
                    handleCallIdle(context, intent);
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Logger.debug("Phone is OffHook");
                    markCallStarted(context, intent);
                    break;

                case TelephonyManager.CALL_STATE_RINGING:
                    Logger.debug("Phone is Ringing");
                    break;
            }
        }
    }

    public final void markCallStarted(Context context, Intent intent) {
        AppPreferences appPreferences = AppPreferences.get(context);
        // Every off-hook broadcast sets the flag and overwrites the start time with the current
        // time.
        appPreferences.putBoolean("pref_call_stated", true);
        appPreferences.putLong("pref_call_last_start", System.currentTimeMillis());
    }

    public final void handleCallIdle(Context context, Intent intent) {
        CallTracker.finishCall(context);
    }
}
