/*
 * Answers small device questions for the rest of the app: which Android release is running,
 * whether a network is usable, which ActivityOptions to pass when launching, and whether black or
 * white reads better on a color. A six-flow combine sits beside them, built from two three-flow
 * combines. DeviceVersion is another name for the same object.
 */
package app.core

import android.app.ActivityOptions
import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.toArgb
import kotlinx.coroutines.flow.Flow

// Six flows are combined as two triples, which are then unpacked for the transform.
fun <T1, T2, T3, T4, T5, T6, R> combine(
  flow: Flow<T1>,
  flow2: Flow<T2>,
  flow3: Flow<T3>,
  flow4: Flow<T4>,
  flow5: Flow<T5>,
  flow6: Flow<T6>,
  transform: suspend (T1, T2, T3, T4, T5, T6) -> R
): Flow<R> {
  // Each triple flow must emit once before anything comes out; after that, any new value from one
  // of the six flows re-runs transform with the latest values of the others.
  return kotlinx.coroutines.flow.combine(kotlinx.coroutines.flow.combine(flow, flow2, flow3, ::Triple), kotlinx.coroutines.flow.combine(flow4, flow5, flow6, ::Triple)) { first: Triple<T1, T2, T3>, second: Triple<T4, T5, T6> ->
    transform(first.first, first.second, first.third, second.first, second.second, second.third)
  }
}

fun getContrastColor(color: Int): Long {
  val r = Color.red(color)
  val g = Color.green(color)
  val b = Color.blue(color)
  // Weighted brightness from 0 to 255, where black wins above 127.5. White gives 255, so 1 -
  // 255/255 = 0 < 0.5 picks black; pure blue gives 29.07, so 0.886 picks white.
  val yiq = r * 0.299 + g * 0.587 + b * 0.114
  return if (1 - yiq / 255 < 0.5) {
      ComposeColor.Black.toArgb().toLong()
  } else {
      ComposeColor.White.toArgb().toLong()
  }
}

/** Android versions and device state, asked as DeviceUtils or DeviceVersion. */
object DeviceUtils {
fun isAtLeastN(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

fun isAtLeastO(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

fun isInAndroidOToT(): Boolean {
  val sdk = Build.VERSION.SDK_INT
  // True for API 26 through 33, that is O up to and including Tiramisu.
  return sdk >= 26 && sdk < 34
}

fun isBeforeQ(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q

fun isAtLeastQ(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

fun isAtLeastS(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

fun isAtLeastTiramisu(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

fun isAtLeastU(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE

/** Background location is a permission of its own from Android Q. */
fun requiresBackgroundLocationPermission(): Boolean = isAtLeastQ()

fun getActivityOptions(): Bundle? {
  // Callers pass the result straight to PendingIntent.getActivity; below U they get null, meaning
  // no extra options.
  return if (isAtLeastU()) {
      ActivityOptions.makeBasic().toBundle()
  } else {
      null
  }
}

fun isNetworkAvailable(context: Context): Boolean {
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // No active network or no capabilities counts as offline; only Wi-Fi, cellular and Ethernet
    // transports count as online.
    val net = cm.activeNetwork ?: return false
    val caps = cm.getNetworkCapabilities(net) ?: return false
    return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
}
}

typealias DeviceVersion = DeviceUtils
