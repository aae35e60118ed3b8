package location

import android.content.Context
import android.location.Geocoder
import android.location.Location
import java.util.Locale

/** Metres in one unit of the distance setting ("mi" for miles; anything else counts as km). */
private fun metresPer(unit: String?): Double = if (unit.equals("mi", ignoreCase = true)) 1609.344 else 1000.0

/**
 * The straight-line distance between two addresses, each looked up with the platform geocoder, in
 * [unit] (the user's distance setting). Blocks while geocoding, so call it off the main thread;
 * throws when either address can't be found.
 */
fun calculateDistance(context: Context, startAddress: String, destinationAddress: String, unit: String? = "km"): Double {
    val geocoder = Geocoder(context, Locale.getDefault())
    fun find(address: String) = @Suppress("DEPRECATION") geocoder.getFromLocationName(address, 1)?.firstOrNull()
        ?: throw IllegalArgumentException("Address not found: $address")
    val start = find(startAddress)
    val destination = find(destinationAddress)
    val metres = FloatArray(1)
    Location.distanceBetween(start.latitude, start.longitude, destination.latitude, destination.longitude, metres)
    return metres[0] / metresPer(unit)
}
