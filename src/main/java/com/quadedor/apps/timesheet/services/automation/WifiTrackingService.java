/*
 * Starts or stops the timer from the stored wifi automations. A STOP_AUTO intent looks up the SSID
 * saved when the timer started and stops the timer only if that automation matches the running
 * timer. Any other intent matches the current connection's SSID and starts an idle timer or stops
 * a running one, depending on the automation's transition type. Exceptions inside processIntent
 * are caught there.
 */
package com.quadedor.apps.timesheet.services.automation;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.quadedor.apps.timesheet.db.queries.AutomationQuery;
import com.quadedor.apps.timesheet.services.BaseIntentService;

import app.timesheet.common.core.data.contract.UriUtils;
import app.timesheet.common.core.util.helper.AutomationHelper;
import app.timesheet.common.core.util.helper.StringUtils;
import app.timesheet.common.core.util.prefs.AppPreferences;

import o.a.b_2;

/**
 * Starts or stops the timer based on the wifi automations.
 */
public class WifiTrackingService extends BaseIntentService {

    /**
     * Assigned at the start of each processIntent; saveSupplicant depends on that having happened
     * first.
     */
    public AppPreferences preferences;

    public WifiTrackingService() {
        super("WifiTrackingService");
    }

    @Override
    public void processIntent(Intent intent) {
        b_2.a("WifiTrackingService started");
        try {
            WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            preferences = AppPreferences.getInstance(this);
            if (wifi == null) {
                return;
            }
            boolean isRunning = preferences.getBoolean("pref_timer_running", false);
            String timerProjectId = preferences.getString("pref_timer_project_id", null);
            // A null intent throws here and ends in the catch block.
            if ("com.quadedor.apps.timesheet.STOP_AUTO".equals(intent.getAction())) {
                if (isRunning) { // Stop if running
                    b_2.a("State: Running, Action: Stop");
                    String supplicant = preferences.getString("pref_timer_supplicant", null);
                    AutomationMatch match = findAutomationBySsid(supplicant);
                    // Only type 0 is stopped here, and only when its automation id equals the
                    // running timer's project id, so a timer with a different project id keeps
                    // running.
                    if (match != null
                        && StringUtils.isNotEmpty(match.automationId)
                        && match.automationId.equals(timerProjectId)
                        && (match.transitionType == 0)) {
                        b_2.a("Stop Timer, Automation found: %s", match.transitionType);
                        AutomationHelper.stopTimer(this);
                    }

                }
            } else {
                WifiInfo info = wifi.getConnectionInfo();
                AutomationMatch match = findAutomationBySsid(info.getSSID());

                b_2.a("Action: Start");
                b_2.a("Info: " + info.getSSID() + " " + info.getSupplicantState());

                // Types 0 and 1 start an idle timer; the SSID is saved first so a later STOP_AUTO
                // can find the same automation.
                if (!isRunning) { // start if not running
                    if (match != null
                        && StringUtils.isNotEmpty(match.automationId)
                        && (match.transitionType != 2)) {
                        b_2.a("Start Timer, Automation found: %s", match.transitionType);
                        saveSupplicant(info.getSSID());
                        AutomationHelper.startTimer(this, UriUtils.automationUri(match.automationId));
                    }
                } else {
                    // With the timer already running, only a type 2 automation stops it here.
                    if (match != null
                        && StringUtils.isNotEmpty(match.automationId)
                        && (match.transitionType == 2)) {
                        b_2.a("Stop Timer, Automation found: %s", match.transitionType);
                        AutomationHelper.stopTimer(this);
                    }
                }
            }

        } catch (Exception e) {
            b_2.b(e, "Automatic Tracking Service");
        }
    }

    public final AutomationMatch findAutomationBySsid(String ssid) {
        AutomationMatch match = null;
        if (StringUtils.isNotEmpty(ssid)) {
            // WifiInfo usually reports the SSID wrapped in double quotes. Stripping them and
            // adding wildcards turns "Office" into %Office%, which matches any stored SSID
            // containing Office.
            ssid = "%" + stripQuotes(ssid) + "%";

            Cursor cursor = getContentResolver().query(
                UriUtils.AUTOMATIONS_URI,
                AutomationQuery.PROJECTION,
                "automat_ssid like ? and automat_status = 1 and timesheet_automations.deleted = 0 ",
                new String[]{ssid},
                null);
            if (cursor != null) {
                // Only the first row is used; an empty or null SSID returns null without querying.
                if (cursor.moveToFirst()) {
                    match = new AutomationMatch(
                        cursor.getString(2),
                        cursor.getInt(4));
                }
                cursor.close();
            }
        }
        return match;
    }

    /**
     * Stores the SSID without quotes so the STOP_AUTO path can pass it straight to
     * findAutomationBySsid.
     */
    public final void saveSupplicant(String ssid) {
        preferences.putString("pref_timer_supplicant", stripQuotes(ssid));
    }

    /**
     * Removes every double quote, not just the outer pair, and maps null or empty input to an
     * empty string.
     */
    public final String stripQuotes(String value) {
        return StringUtils.isNotEmpty(value) ? value.replaceAll("\"", "") : "";
    }

    /**
     * Same shape as the geofence match: automation id from column 2, transition type from column
     * 4.
     */
    public class AutomationMatch {
        public String automationId;
        public int transitionType;

        public AutomationMatch(String automationId, int transitionType) {
            this.automationId = automationId;
            this.transitionType = transitionType;
        }
    }

}
