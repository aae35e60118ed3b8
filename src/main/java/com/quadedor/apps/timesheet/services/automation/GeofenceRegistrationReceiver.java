/*
 * Hands the received broadcast's action string, unchanged and possibly null, to
 * AutomationHelper.handleAction, which decides what geofence work follows.
 */
package com.quadedor.apps.timesheet.services.automation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.timesheet.common.core.util.helper.AutomationHelper;

/**
 * Passes the received action on for geofence handling.
 */
public class GeofenceRegistrationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AutomationHelper.handleAction(context, intent.getAction());
    }
}
