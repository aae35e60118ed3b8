package com.quadedor.apps.timesheet.services.automation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reacts on reboot in order to start the AutomationJob.
 */
public class AutomationBootReceiver extends BroadcastReceiver {

    /**
     * On boot, decides again whether the automation service should run.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        AutomationJob.enqueue(context);
    }

}
