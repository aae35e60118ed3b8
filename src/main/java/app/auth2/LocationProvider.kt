/*
 * Wraps the Google Play services fused location client for one Context: a one-shot read of the
 * last known location, starting and stopping repeated updates, and turning a Location into
 * printable address lines through Geocoder. Start and stop take the same LocationCallback object,
 * since removeLocationUpdates uses it to find the request. Failures in the last-location read and
 * in geocoding are logged and become null or an empty string instead of being thrown.
 */
package app.auth2

import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.os.Looper
import android.text.TextUtils
import app.core.DeviceVersion
import logging.Logger
import kotlinx.coroutines.tasks.await
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import java.util.ArrayList
import java.util.Locale

class LocationProvider(private val context: Context) {
    companion object

    private val fusedLocationClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)

    suspend fun fetchLastLocation(): Location? {
        return try {
            // await suspends until the Play services task completes. The result itself can be null
            // when no location is cached.
            fusedLocationClient.lastLocation.await()
        } catch (error: Exception) {
            Logger.instance.warn(error, "Last Location Exception")
            null
        }
    }

    fun startLocationUpdates(listener: LocationCallback) {
        // Asks for high-accuracy fixes every 2000 ms, never more often than 2000 ms, with batching
        // delayed at most 5000 ms. The first update waits for an accurate fix.
        val locationRequest = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 2000L)
            .setWaitForAccurateLocation(true)
            .setMinUpdateIntervalMillis(2000L)
            .setMaxUpdateDelayMillis(5000L)
            .build()
        // Callbacks arrive on the main looper, so listener code runs on the UI thread.
        fusedLocationClient.requestLocationUpdates(
            locationRequest,
            listener,
            Looper.getMainLooper(),
        )
    }

    fun stopLocationUpdates(listener: LocationCallback) {
        fusedLocationClient.removeLocationUpdates(listener)
    }

    fun formatAddress(location: Location?): String {
        // With no network or no location, this returns an empty string without calling the
        // geocoder.
        if (!DeviceVersion.isNetworkAvailable(context) || location == null) {
            return ""
        }
        try {
            if (Geocoder.isPresent()) {
                val geoCoder = Geocoder(context, Locale.getDefault())

                // The synchronous overload blocks the calling thread. It asks for up to two
                // results, but only the first is used.
                @Suppress("DEPRECATION")
                val addresses = geoCoder.getFromLocation(
                    location.latitude,
                    location.longitude,
                    2,
                )
                if (addresses != null && addresses.isNotEmpty()) {
                    val address = addresses[0]
                    val addressList = ArrayList<String?>()
                    for (index in 0..address.maxAddressLineIndex) {
                        addressList.add(address.getAddressLine(index))
                    }
                    return TextUtils.join(System.lineSeparator() ?: ", ", addressList)
                }
            }
        } catch (error: Exception) {
            Logger.instance.error(error, "Could not receive Location Information")
        }
        return ""
    }
}
