// Stand-in for Google Analytics for Android (com.google.android.gms:play-services-analytics, not served), an
// analytics service: trackers keep the settings the app makes; nothing is tracked or sent anywhere.
package com.google.android.gms.analytics

import android.content.Context

class GoogleAnalytics private constructor() {

    fun newTracker(trackingId: String): Tracker = Tracker(trackingId)

    companion object {
        private val instance = GoogleAnalytics()

        @JvmStatic
        fun getInstance(context: Context): GoogleAnalytics = instance
    }
}
