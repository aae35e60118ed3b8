/*
 * Registers the Firebase, Facebook and Google Analytics parties, in the order each event then
 * reaches them.
 */
package app.analytics2

import android.app.Application

object AnalyticsInitializer {

    fun initialize(application: Application) {
        Analytics.addParty(FirebaseEvents(application))
        Analytics.addParty(FacebookEvents(application))
        Analytics.addParty(GoogleAnalyticsTracker(application))
    }
}
