/*
 * Reacts to geofence events from location services. It turns the triggering geofences' request ids
 * into a where clause and looks up the first active, undeleted automation among them. It then
 * starts or stops the timer, depending on the transition and on which transitions that automation
 * accepts. Nothing happens when the intent is null or the automation preference is off.
 */
package com.quadedor.apps.timesheet.services.automation;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.quadedor.apps.timesheet.db.queries.AutomationQuery;
import com.quadedor.apps.timesheet.services.BaseIntentService;

import app.timesheet.common.core.data.contract.UriUtils;
import app.timesheet.common.core.util.helper.AutomationHelper;
import app.timesheet.common.core.util.helper.StringUtils;
import app.timesheet.common.core.util.prefs.AppPreferences;

import java.util.List;

import o.a.b_2;

/**
 * Responsible for handling transitions for a specific geofence.
 */
public class GeofenceTransitionService extends BaseIntentService {

    public GeofenceTransitionService() {
        super("GeofenceTransitionService");
    }

    @Override
    public void processIntent(Intent intent) {
        b_2.a("Geofence Transition Service");
        boolean isEnabled = AppPreferences.getInstance(this).getBoolean("pref_service_automation", true);
        if (intent == null || !isEnabled) {
            b_2.a("Geofence Service not Enabled");
            return;
        }

        // Errors from location services are only reported; no timer change follows an error.
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        if (event.hasError()) {
            b_2.d("Location Services Error: %s", event.getErrorCode());
        } else {
            int transitionType = event.getGeofenceTransition();
            if (transitionType == Geofence.GEOFENCE_TRANSITION_ENTER || transitionType == Geofence.GEOFENCE_TRANSITION_EXIT) {
                b_2.a("TransitionType: %s", transitionType);
                // Only the first matching row counts, so when several geofences fire at once just
                // one automation decides the outcome.
                AutomationMatch match = findAutomation(buildWhereClause(event.getTriggeringGeofences()));
                // automation type 0 reacts on enter and exit, 1 only on enter, 2 only on exit
                if (match != null && transitionType == Geofence.GEOFENCE_TRANSITION_ENTER && (match.transitionType == 0 || match.transitionType == 1)) {
                    b_2.a("Geofence Enter: %s", match.transitionType);
                    AutomationHelper.startTimer(this, UriUtils.automationUri(match.automationId));
                }
                if (match != null && transitionType == Geofence.GEOFENCE_TRANSITION_EXIT && (match.transitionType == 0 || match.transitionType == 2)) {
                    b_2.a("Geofence Exit: %s", match.transitionType);
                    AutomationHelper.stopTimer(this);
                }
            } else {
                b_2.a("Unknown Geofence Transition Type: %s", transitionType);
            }

        }
    }

    public final String buildWhereClause(List<Geofence> geofenceList) {
        StringBuilder builder = new StringBuilder();
        // Seeding with the always-false 1=2 lets each geofence append an OR term the same way, and
        // an empty list yields a clause matching no row. For request ids a and b the result is 1=2
        // OR timesheet_automations.uuid= 'a' OR timesheet_automations.uuid= 'b'.
        builder.append("1=2");

        for (Geofence geofence : geofenceList) {
            builder.append(" OR ");
            builder.append("timesheet_automations.uuid");
            builder.append("= ");
            // The request id is escaped and quoted as an SQL literal rather than bound as a
            // selection argument.
            DatabaseUtils.appendEscapedSQLString(builder, geofence.getRequestId());
        }

        return builder.toString();
    }

    public final AutomationMatch findAutomation(String whereClause) {
        // Because buildWhereClause always starts with 1=2, this guard only stops an empty or null
        // argument.
        if (!StringUtils.isNotEmpty(whereClause)) {
            return null;
        }

        Cursor cursor = getContentResolver().query(UriUtils.AUTOMATIONS_URI,
            AutomationQuery.PROJECTION,
            "(" + whereClause + ") and automat_status = 1 and timesheet_automations.deleted = 0 ",
            null, null);
        if ((cursor != null) && (cursor.moveToFirst())) {
            // Column 2 supplies the id handed to the timer, and column 4 the accepted transition
            // type, the same column registration turns into geofence transitions.
            AutomationMatch target = new AutomationMatch(
                cursor.getString(2),
                cursor.getInt(4));
            cursor.close();
            return target;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /**
     * Pairs the matched automation id with its transition type (0 enter and exit, 1 enter only, 2
     * exit only).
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
