package app.analytics2

import android.app.Application
import android.os.Bundle
import com.facebook.i_2
import fbevents.EventsLogger
import fbsdk.LogBehavior

class FacebookEvents(application: Application) : Analytics.Party(){

    private val facebookLogger: EventsLogger

    init {
        i_2.W(false)
        i_2.j(LogBehavior.APP_EVENTS)
        i_2.X(application, true)
        EventsLogger.activateApp(application)
        facebookLogger = EventsLogger.newLogger(application)
    }

    override fun logEvent(name: String, params: Bundle?) {
        facebookLogger.logEvent(name, params)
    }

    override fun onSignIn(params: Bundle?) {
        logEvent("ts_profile_sign_in", params);
    }

    override fun onSignUp(params: Bundle?) {
        // params must be non-null. The same Bundle is modified, so the sign-up event below also
        // carries fb_order_id and fb_currency.
        facebookLogger.logEventWithValue("StartTrial", 1.0, params!!.apply {
            putString("fb_order_id", "signUp")
            putString("fb_currency", "USD  ")
        })

        logEvent("ts_profile_sign_up", params)
    }

}
