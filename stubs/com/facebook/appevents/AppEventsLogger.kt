// Stand-in for Facebook app events (com.facebook.android:facebook-core), an ad-measurement service; see
// com/facebook/FacebookSdk.kt. Events go to the device log when APP_EVENTS logging is on, and nowhere else.
package com.facebook.appevents

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior

class AppEventsLogger private constructor() {

    fun logEvent(eventName: String, parameters: Bundle?) = log(eventName, null, parameters)

    fun logEvent(eventName: String, valueToSum: Double, parameters: Bundle?) = log(eventName, valueToSum, parameters)

    private fun log(eventName: String, valueToSum: Double?, parameters: Bundle?) {
        if (FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.APP_EVENTS)) {
            Log.d("AppEventsLogger", "event $eventName ${valueToSum ?: ""} $parameters")
        }
    }

    companion object {
        @JvmStatic
        fun activateApp(application: Application) = Unit

        @JvmStatic
        fun newLogger(context: Context): AppEventsLogger = AppEventsLogger()
    }
}
