package com.quadedor.apps.timesheet.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;
import java.util.Locale;

/**
 * A class containing helper functions using the location
 * of the device for example.
 *
 */
public class LocationUtils {

    /**
     * Two minutes in milliseconds, the same unit as the difference between two Location.getTime()
     * values.
     */
    private static final int TWO_MINUTES = 1000 * 60 * 2;
    /**
     * Radius around the office in meters, the unit Location.distanceBetween writes into its result
     * array.
     */
    private static final int DISTANCE = 50; // meters

    /**
     * Get a String containing the information of an address with an
     * given Context and Location.
     *
     * @param context Context of the calling activity
     * @param location Location used to identify the current place
     * @return String which contains address information about the location
     */
    public static String getAddress(Context context, Location location) {
        // An empty string is returned when the lookup fails or finds no address.
        StringWriter street = new StringWriter();
        try {
            Geocoder gcd = new Geocoder(context, Locale.getDefault());
            // At most one result is requested, so the outer loop below runs no more than once.
            List<Address> addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses.size() > 0) {
                for (Address address : addresses) {
                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        street.append(address.getAddressLine(i));
                        // The separator goes only between joined lines, never after the last one
                        // appended.
                        if (i < address.getMaxAddressLineIndex()) {
                            street.append(", ");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a missing geocoder backend, is only logged; the caller gets
            // whatever text was built so far.
            Log.d("LocationUtils", "Could not receive Location Information!");
        }

        return street.toString();
    }

    /**
     * Check if the current location is in an range of a predefined office
     * location. This is set up in the settings of the app.
     *
     * @param context Context of the calling activity
     * @param location Location used to calc the distance
     * @param office Name of the office location for comparison
     * @return true if in range of the office else no
     */
    public static boolean isNearOffice(Context context, Location location, String office) {
        Geocoder gcd = new Geocoder(context, Locale.getDefault());
        try {
            // The office setting is a free-text place name resolved by geocoding, with at most one
            // match.
            List<Address> addresses = gcd.getFromLocationName(office, 1);
            if (addresses.size() > 0) {
                float[] results = new float[1];
                for (Address address : addresses) {
                    // results[0] holds the distance in meters; with several addresses only the
                    // last one would count.
                    Location.distanceBetween(location.getLatitude(), location.getLongitude(), address.getLatitude(), address.getLongitude(), results);
                }
                /** DISTANCE gives as radius of the circle around the office location */
                if (results[0] > DISTANCE) {
                    // A distance of exactly DISTANCE still counts as near.
                    return false;
                } else {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached when the name cannot be resolved or the lookup throws an IOException.
        return false;
    }

    /**
     * Check if location is enabled.
     *
     * @param context Context of the calling activity
     * @return true if location enabled
     */
    public static boolean isLocationEnabled(Context context) {
        boolean enabled = false;
        // Returns true when the GPS or the network location provider is enabled.
        LocationManager locationMgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationMgr != null) {
            enabled = locationMgr.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || locationMgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        return enabled;
    }

    /** Determines whether one Location reading is better than the current Location fix.
     *
     * @param location  The new Location that you want to evaluate
     * @param currentBestLocation  The current Location fix, to which you want to compare the new one
     * @return true if the {@param location} given is better than the {@param currentBestLocation}
     */
    public static boolean isBetterLocation(Location location, Location currentBestLocation) {
        // location must not be null; only currentBestLocation may be null.
        final boolean isBetter;

        if (currentBestLocation == null) {
            // A new location is always better than no location
            isBetter = true;
        } else {
            // Check whether the new location fix is newer or older
            long timeDelta = location.getTime() - currentBestLocation.getTime();
            // Example: a delta of 130000 ms exceeds 120000, so the new fix wins whatever its
            // accuracy.
            boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
            boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
            boolean isNewer = timeDelta > 0;

            // If it's been more than two minutes since the current location, use the new location
            // because the user has likely moved
            if (isSignificantlyNewer) {
                isBetter = true;
            } else if (isSignificantlyOlder) {
                // If the new location is more than two minutes older, it must be worse
                isBetter = false;
            } else {
                // Check whether the new location fix is more or less accurate
                int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
                // Accuracy is a radius in meters, so a larger value is worse. The cast truncates,
                // so 10.4 against 10.0 gives 0 and counts as neither more nor less accurate.
                boolean isLessAccurate = accuracyDelta > 0;
                boolean isMoreAccurate = accuracyDelta < 0;
                // A fix more than 200 meters worse is only rejected when the rules below also
                // fail.
                boolean isSignificantlyLessAccurate = accuracyDelta > 200;

                // Check if the old and new location are from the same provider
                boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());

                // Determine location quality using a combination of timeliness and accuracy
                if (isMoreAccurate) {
                    isBetter = true;
                } else if (isNewer && !isLessAccurate) {
                    isBetter = true;
                } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
                    // Example: a newer fix from the same provider that is 150 m worse is accepted;
                    // one that is 250 m worse is not.
                    isBetter = true;
                } else {
                    isBetter = false;
                }
            }
        }
        return isBetter;
    }

    /** Checks whether two providers are the same */
    private static boolean isSameProvider(String provider1, String provider2) {
        // Two null providers count as the same provider.
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }
}
