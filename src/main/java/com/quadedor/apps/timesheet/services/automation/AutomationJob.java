/*
 * Decides whether the wifi automation service should run. processIntent starts AutomationService
 * when the automation preference is on (it defaults to true) and at least one row with
 * automat_status 1 and automat_type 0 exists, and stops it otherwise. enqueue builds the intent
 * that brings this job up, for example from the boot receiver.
 */
package com.quadedor.apps.timesheet.services.automation;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.quadedor.apps.timesheet.db.content.LoaderUtils;
import com.quadedor.apps.timesheet.services.BaseIntentService;

import app.timesheet.common.core.util.prefs.AppPreferences;

import o.a.b_2;

/**
 * Task for scheduling services for automatic tracking.
 */
public class AutomationJob extends BaseIntentService {

    public AutomationJob() {
        super("AutomationJob");
    }

    @Override
    public void processIntent(Intent intent) {
        if (AppPreferences.getInstance(this).getBoolean("pref_service_automation", true)) {
            Cursor cursor = LoaderUtils.getAutomationCursor(this, "automat_status = 1  AND automat_type = 0");
            // A null cursor leaves the service as it is, neither started nor stopped.
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    b_2.a("Start Wifi Status Service");
                    AutomationService.startAutomation(this);
                } else {
                    b_2.a("Stop Wifi Status Service");
                    AutomationService.stopAutomation(this);
                }
                cursor.close();
            }
        } else {
            b_2.a("Stop Wifi Status Service");
            AutomationService.stopAutomation(this);
        }
    }

    public static void enqueue(Context context) {
        b.h.b.b_2.a(context, new Intent(context, AutomationJob.class));
    }

}
