/*
 * Decides whether the Wi-Fi status service should run. When the automation preference is on and at
 * least one matching automation row exists, it starts WifiStatusService; otherwise it stops it.
 * The check runs in onHandleIntent, which is reached through start.
 */
package com.quadedor.apps.timesheet.services.automation;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import androidx.core.content.ContextCompat;

import com.quadedor.apps.timesheet.db.content.LoaderUtils;
import com.quadedor.apps.timesheet.services.BaseIntentService;
import com.quadedor.apps.timesheet.utils.prefs.PreferencesHelper;

public class WifiAutomationJob extends BaseIntentService {

    public WifiAutomationJob() {
        super("WifiAutomationJob");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Check for active Wifi automators, if some exist, start the Wifi status service
        if(PreferencesHelper.get(this).getBoolean("pref_service_automation", true)) {
            // Only rows with automat_status 1 and automat_type 0 match. Just the row count is
            // used; no row is read.
            Cursor cursor =
                    LoaderUtils.getAutomationCursor(this, "automat_status = 1  AND automat_type = 0");
            // A null cursor leaves the service in its current state, because neither start nor
            // stop is called.
            if(cursor != null) {
                if(cursor.getCount() > 0) {
                    c.a.a_2.a("Start Wifi Status Service", new Object[]{});
                    WifiStatusService.start(this);
                } else {
                    c.a.a_2.a("Stop Wifi Status Service", new Object[]{});
                    WifiStatusService.stop(this);
                }
                // Closing in both branches releases the query's resources.
                cursor.close();
            }
        } else {
            c.a.a_2.a("Stop Wifi Status Service", new Object[]{});
            WifiStatusService.stop(this);
        }
    }

    public static void start(Context context) {
        ContextCompat.startForegroundService(context, new Intent(context, WifiAutomationJob.class));
    }
}
