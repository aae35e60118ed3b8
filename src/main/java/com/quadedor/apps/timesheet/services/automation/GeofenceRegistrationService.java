package com.quadedor.apps.timesheet.services.automation;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.quadedor.apps.timesheet.db.queries.AutomationQuery;
import com.quadedor.apps.timesheet.services.BaseIntentService;

import app.timesheet.common.core.data.contract.UriUtils;
import app.timesheet.common.core.location.listener.RegisterFailureListener;
import app.timesheet.common.core.location.listener.RegisterSuccessListener;
import app.timesheet.common.core.location.listener.RemoveFailureListener;
import app.timesheet.common.core.location.listener.RemoveSuccessListener;
import app.timesheet.common.core.util.helper.AutomationHelper;
import app.timesheet.common.core.util.helper.NumberUtils;

import java.util.ArrayList;
import java.util.List;

import o.a.b_2;

/**
 * Responsible for registering and removing of geofences.
 */
public class GeofenceRegistrationService extends BaseIntentService {

    /**
     * A fixed request code makes every registration reuse one PendingIntent; FLAG_UPDATE_CURRENT
     * updates it instead of creating another.
     */
    private static final int PENDING_INTENT_REQUEST_ID = 74542;

    public GeofenceRegistrationService() {
        super("GeofenceRegistrationService");
    }

    @Override
    public void processIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // Register needs a single id and remove needs a non-empty list. If that extra is missing,
        // the action falls through to the final logging branch.
        String automationId = intent.getStringExtra("extra_id");
        List<String> automationIds = intent.getStringArrayListExtra("extra_ids");

        if ("com.quadedor.apps.timesheet.ACTION_GEOFENCE_REGISTER".equals(intent.getAction()) && automationId != null) {
            b_2.a("Registration Action called");
            Cursor cursor = getContentResolver()
                .query(UriUtils.AUTOMATIONS_URI,
                    AutomationQuery.PROJECTION,
                    "timesheet_automations.uuid=? and timesheet_automations.deleted = 0 ",
                    new String[]{automationId},
                    null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Column positions must match AutomationQuery.PROJECTION; the int radius from
                    // column 10 widens to float.
                    registerGeofence(cursor.getString(1),
                        cursor.getInt(4),
                        cursor.getDouble(8),
                        cursor.getDouble(9),
                        cursor.getInt(10));
                }
                cursor.close();
            }
        } else if ("com.quadedor.apps.timesheet.ACTION_GEOFENCE_REMOVE".equals(intent.getAction())
            && automationIds != null && automationIds.size() > 0) {
            b_2.a("Remove Action called");
            removeGeofences(automationIds);
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            b_2.a("Boot Action called");
            // Geofences do not survive a reboot, so every non-deleted automation with automat_type
            // 1 is registered again, whatever its status.
            Cursor cursor = getContentResolver()
                .query(UriUtils.AUTOMATIONS_URI,
                    AutomationQuery.PROJECTION,
                    "automat_type=? and timesheet_automations.deleted = 0 ",
                    new String[]{"1"},
                    null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    registerGeofence(cursor.getString(1),
                        cursor.getInt(4),
                        cursor.getDouble(8),
                        cursor.getDouble(9),
                        cursor.getInt(10));
                }
                cursor.close();
            }
        } else {
            b_2.d("Called without action");
        }
    }

    /**
     * Registers a geofence for the given parameters.
     *
     * @param id         the id of the specific automation
     * @param transition the automation type
     * @param latitude   the latitude for the geofence
     * @param longitude  the longitude for the geofence
     * @param radius     the radius for the geofence
     */
    public final void registerGeofence(String id, int transition, double latitude, double longitude, final float radius) {

        // Without fine location permission nothing is registered, and the failure is only logged.
        if (b.h.b.b_2.a(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            b_2.a("Register Geofence");
            List<Geofence> geofenceList = new ArrayList<>();
            // A radius of zero or less yields no geofence, and the empty list then skips the
            // client call entirely.
            if (radius > 0.0f) {
                geofenceList.add(buildGeofence(id, transition, latitude, longitude, radius));
            }

            if (geofenceList.size() > 0) {
                // Results arrive asynchronously through the listeners, possibly after this intent
                // has finished.
                LocationServices.getGeofencingClient(this)
                    .addGeofences(buildGeofencingRequest(geofenceList),
                        geofenceTransitionIntent())
                    .addOnSuccessListener(new RegisterSuccessListener(this))
                    .addOnFailureListener(new RegisterFailureListener(this));
            }
        } else {
            b_2.d("Register Geofence: No Location Permission");
        }

    }

    /**
     * Removes geofences linked to the list of automations.
     *
     * @param automationIds the ids of the specific automations
     */
    public final void removeGeofences(final List<String> automationIds) {
        b_2.a("Remove Geofences");
        // Geofences are removed by request id, which is the id passed to registerGeofence.
        if (b.h.b.b_2.a(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.getGeofencingClient(this).
                removeGeofences(automationIds)
                .addOnSuccessListener(new RemoveSuccessListener(this))
                .addOnFailureListener(new RemoveFailureListener(this));
        } else {
            b_2.d("Remove Geofences: No Location Permission");
        }

    }

    /**
     * Creates a pending intent for the geofence transition service.
     *
     * @return the generated pending intent.
     */
    public final PendingIntent geofenceTransitionIntent() {
        // Transitions are delivered to GeofenceTransitionService through this PendingIntent.
        return AutomationHelper.createPendingIntent(
            this,
            PENDING_INTENT_REQUEST_ID,
            new Intent(this, GeofenceTransitionService.class),
            PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Build the geofencing request used by the geofencing client.
     *
     * @param geofences the geofences to include.
     * @return a generated geofencing request.
     */
    public final GeofencingRequest buildGeofencingRequest(List<Geofence> geofences) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // Only a dwell fires on registration, and no geofence here asks for dwell. A device
        // already inside the region therefore gets no immediate ENTER event.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_DWELL);
        builder.addGeofences(geofences);

        return builder.build();
    }

    /**
     * Build a geofence for the location services on the provided data.
     *
     * @param automationId      the key of the automation.
     * @param automationType    the automation type, converted to the geofence transition types.
     * @param automationLat     the latitude of the target location.
     * @param automationLon     the longitude of the target location.
     * @param automationHorizon the radius of the geofence in meters.
     * @return the final geofence for the location services interface.
     */
    public final Geofence buildGeofence(
        String automationId,
        int automationType,
        double automationLat,
        double automationLon,
        float automationHorizon) {

        // Coordinates are normalized before use. The geofence never expires, so it lasts until it
        // is removed or the device reboots.
        return new Geofence.Builder()
            .setRequestId(automationId)
            .setTransitionTypes(toTransitionType(automationType))
            .setCircularRegion(
                NumberUtils.normalizeLatitude(automationLat),
                NumberUtils.normalizeLongitude(automationLon),
                automationHorizon)
            .setExpirationDuration(Geofence.NEVER_EXPIRE)
            .build();
    }

    /**
     * Converts the automation type to its proper geofence transition types.
     *
     * @param automationType an automation type
     * @return the automation type transformed to the geofence transition types
     */
    public final int toTransitionType(int automationType) {
        // Example: type 1 gives ENTER and 2 gives EXIT. Type 0 and any unknown value give both,
        // ENTER | EXIT = 1 | 2 = 3.
        switch (automationType) {
            case 1:
                return Geofence.GEOFENCE_TRANSITION_ENTER;
            case 2:
                return Geofence.GEOFENCE_TRANSITION_EXIT;
            case 0:
            default:
                return Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT;
        }
    }
}
