/*
 * Checks whether Wi-Fi is connected each time the job runs and schedules the matching next job:
 * while connected it cancels the connected job and schedules the JOB_ID_DISCONNECTED check, and
 * while disconnected it cancels that check and schedules JOB_ID_CONNECTED. Tracking through
 * TrackingServiceHolder.tracker starts only in the connected branch when the running job matches
 * JOB_ID_CONNECTED. It stops only in the disconnected branch when the job matches
 * JOB_ID_DISCONNECTED, so a recheck in an unchanged state leaves tracking alone.
 */
package com.quadedor.apps.timesheet.services.automation;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.ak;
import com.firebase.jobdispatcher.am;
import com.firebase.jobdispatcher.h;
import com.firebase.jobdispatcher.t;
import com.firebase.jobdispatcher.y;
import com.quadedor.apps.timesheet.utils.TrackingServiceHolder;

public class WifiDetectionJobService extends JobService {
    private static final String JOB_ID_CONNECTED = "job-wifi-check-connected";
    private static final String JOB_ID_DISCONNECTED = "job-wifi-check-disconnected";


    @Override
    public final boolean a(y job) {
        Context context = this;
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new h(context));

        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Returning here schedules neither job, so this method arranges no further run.
        if (connManager == null) {
            return false;
        }

        NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A null wifiInfo is handled the same as a disconnected one.
        if (wifiInfo != null && wifiInfo.isConnected()) {
            cancelJob(dispatcher, JOB_ID_CONNECTED);

            // While connected, periodically check for a disconnect
            int interval = 60;
            t builder = dispatcher.a().a(getClass());
            builder.c = JOB_ID_DISCONNECTED;
            builder.i = true;
            builder.d = am.a(interval, interval);
            builder.e = 2;
            builder.h = true;
            builder.g = ak.b;
            dispatcher.b(builder.j());

            // A run of the disconnect check while still connected only reschedules; tracking
            // starts only when the connected job is the one that ran.
            if (JOB_ID_CONNECTED.equals(job.e())) {
                b.a.a_2.a("Start WiFi Tracking", new Object[0]);
                TrackingServiceHolder.tracker.startWifiTracking(this);
            }
        } else {
            cancelJob(dispatcher, JOB_ID_DISCONNECTED);

            // While disconnected, wait for a connection
            int listenJobOnSeconds = 0;
            int interval = 0;
            t builder = dispatcher.a().a(getClass());
            builder.c = JOB_ID_CONNECTED;
            builder.i = true;
            builder.d = am.a(listenJobOnSeconds, interval);
            builder.f = new int[]{1};
            builder.e = 2;
            builder.h = true;
            builder.g = ak.b;
            dispatcher.b(builder.j());

            // Mirrors the connected branch: only the disconnect check stops tracking, so a rerun
            // of the connected job while offline just reschedules.
            if (JOB_ID_DISCONNECTED.equals(job.e())) {
                b.a.a_2.a("Stop WiFi Tracking", new Object[0]);
                TrackingServiceHolder.tracker.stopWifiTracking(this);
            }
        }

        return false;
    }

    private static void cancelJob(FirebaseJobDispatcher dispatcher, String tag) {
        dispatcher.a.a(tag);
    }

    @Override
    public final boolean a() {
        return false;
    }
}
