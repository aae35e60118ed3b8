package util

import android.app.ForegroundServiceStartNotAllowedException
import android.os.Build

/** Tells whether a failed startForeground was refused because the app was in the background (from S on). */
object ForegroundErrorChecker {
    fun isStartNotAllowed(e: Exception): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && e is ForegroundServiceStartNotAllowedException
}
