/*
 * Forwards analytics events to the Facebook app events logger, which the constructor configures
 * and activates for the application before creating it; sign-in and sign-up become fixed event
 * names.
 */
package app.analytics2

import android.app.Application
import android.os.Bundle
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.facebook.appevents.AppEventsLogger

class FacebookEvents(application: Application) : Analytics.Party(){

    private val facebookLogger: AppEventsLogger

    init {
        FacebookSdk.setIsDebugEnabled(false)
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
        FacebookSdk.setLimitEventAndDataUsage(application, true)
        AppEventsLogger.activateApp(application)
        facebookLogger = AppEventsLogger.newLogger(application)
    }

    override fun logEvent(name: String, params: Bundle?) {
        facebookLogger.logEvent(name, params)
    }

    override fun onSignIn(params: Bundle?) {
        logEvent("ts_profile_sign_in", params);
    }

    override fun onSignUp(params: Bundle?) {
        // params must be non-null or !! throws; apply adds the order id and currency keys to the
        // caller's own Bundle, so the sign-up event below carries them too.
        facebookLogger.logEvent("StartTrial", 1.0, params!!.apply {
            putString("fb_order_id", "signUp")
            putString("fb_currency", "USD")
        })

        logEvent("ts_profile_sign_up", params)
    }

}
