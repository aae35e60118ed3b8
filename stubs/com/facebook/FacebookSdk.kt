// Stand-in for the Facebook SDK's settings (com.facebook.android:facebook-core), an ad-measurement service: the
// served SDK refuses to start without the maker's Facebook app id, which this project does not have. Nothing is
// sent anywhere; the settings are only kept.
package com.facebook

import android.content.Context

enum class LoggingBehavior { APP_EVENTS }

object FacebookSdk {
    private val loggingBehaviors = mutableSetOf<LoggingBehavior>()
    var isDebugEnabled = false
        private set
    var limitEventAndDataUsage = false
        private set

    @JvmStatic
    fun setIsDebugEnabled(enabled: Boolean) {
        isDebugEnabled = enabled
    }

    @JvmStatic
    fun addLoggingBehavior(behavior: LoggingBehavior) {
        loggingBehaviors.add(behavior)
    }

    @JvmStatic
    fun isLoggingBehaviorEnabled(behavior: LoggingBehavior): Boolean = behavior in loggingBehaviors

    @JvmStatic
    fun setLimitEventAndDataUsage(context: Context, limitEventUsage: Boolean) {
        limitEventAndDataUsage = limitEventUsage
    }
}
