// Stand-in for Google Analytics for Android's Tracker (play-services-analytics, not served): see GoogleAnalytics.kt.
package com.google.android.gms.analytics

/**
 * Only stores each setting; unlike the real Tracker, these flags change no reporting or sending.
 */
class Tracker internal constructor(val trackingId: String) {
    private var exceptionReporting = false
    private var advertisingIdCollection = false
    private var autoActivityTracking = false
    private var anonymizeIp = false

    fun enableExceptionReporting(enable: Boolean) { exceptionReporting = enable }
    fun enableAdvertisingIdCollection(enable: Boolean) { advertisingIdCollection = enable }
    fun enableAutoActivityTracking(enable: Boolean) { autoActivityTracking = enable }
    fun setAnonymizeIp(anonymize: Boolean) { anonymizeIp = anonymize }
}
