/*
 * Writes four Firebase user properties from account data as strings: the status through a fixed
 * name table, the plan lowercased, and the expiry and team flags as "true" or "false".
 */
package app.analytics2

import android.content.Context
import app.core.DateTimeHelper
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Locale

fun setUserProperties(
    context: Context,
    status: Int?,
    plan: String?,
    expiryDateMillis: Long?,
    teamActivated: Boolean?
) {
    val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    // A null status counts as 0 and reports "Basic".
    mFirebaseAnalytics.setUserProperty("ts_user_status", statusName(status ?: 0))
    mFirebaseAnalytics.setUserProperty("ts_user_plan", plan.lowercase())
    // expiryDateMillis must be non-null or !! throws.
    mFirebaseAnalytics.setUserProperty("ts_user_expired", if (DateTimeHelper.isBeforeMillis(expiryDateMillis!!)) "true" else "false")
    mFirebaseAnalytics.setUserProperty("ts_user_activated_teams", if (teamActivated == true) "true" else "false")
}

private fun statusName(status: Int): String {
    return when (status) {
        -1 -> "Unknown"
        0 -> "Basic"
        1 -> "Valid"
        2 -> "Trial"
        3 -> "Cancelled"
        else -> "Unknown"
    }
}

/**
 * Null becomes an empty string; Locale.US keeps case mapping independent of the device locale,
 * e.g. "PRO" gives "pro".
 */
private fun String?.lowercase(): String {
    return this?.lowercase(Locale.US) ?: ""
}
