/*
 * Receives geofence transition broadcasts, logs each one, and passes the context and intent
 * unchanged to GeofenceHelper.handleTransition; the receiver itself does no checks on the intent.
 */
package com.quadedor.apps.timesheet.services.automation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import logging.Log;

import com.quadedor.apps.timesheet.utils.geofence.GeofenceHelper;

public class GeofenceTransitionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.log("Geofence Transition received");
        GeofenceHelper.handleTransition(context, intent);
    }
}
