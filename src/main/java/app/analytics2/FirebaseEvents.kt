/*
 * Passes events straight to the FirebaseAnalytics instance for the context, mapping sign-in and
 * sign-up to fixed event names and handing params through unchanged, null included.
 */
package app.analytics2

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseEvents(context: Context) : Analytics.Party() {

    private val mFirebaseAnalytics: FirebaseAnalytics

    init {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    override fun logEvent(name: String, params: Bundle?) {
        mFirebaseAnalytics.logEvent(name, params)
    }

    override fun onSignIn(params: Bundle?) {
        logEvent("ts_profile_sign_in", params);
    }

    override fun onSignUp(params: Bundle?) {
        logEvent("ts_profile_sign_up", params)
    }
}
