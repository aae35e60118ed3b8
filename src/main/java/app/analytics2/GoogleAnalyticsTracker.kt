/*
 * Configures a Google Analytics tracker for the context when constructed and joins the broadcast
 * as a Party.
 */
package app.analytics2

import android.content.Context
import android.os.Bundle
import logging.Logger
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker

class GoogleAnalyticsTracker(applicationContext: Context) : Analytics.Party() {

    init {
        // Setup failures are logged instead of escaping, so the party is still constructed.
        try {
            val instance = GoogleAnalytics.getInstance(applicationContext)
            @Suppress("SpellCheckingInspection")
            val tracker: Tracker = instance.newTracker("UA-XXXXXXXX-X")
            // Turns on exception reporting, automatic activity tracking and IP anonymization, and
            // keeps advertising id collection off.
            tracker.apply {
                enableExceptionReporting(true)
                enableAdvertisingIdCollection(false)
                enableAutoActivityTracking(true)
                setAnonymizeIp(true)
            }
        } catch (ex: Exception) {
            Logger.instance.error(ex, "Could not initialize Analytics")
        }
    }

    override fun logEvent(name: String, params: Bundle?) {
    }

    override fun onSignIn(params: Bundle?) {
        
    }

    override fun onSignUp(params: Bundle?) {
        
    }

}
