/*
 * Forwards analytics events to AnalyticsEventLogger, but only when this process was picked by the
 * one-time sample and only for event names starting with "gps"; every other call returns without
 * logging.
 */
package app.analytics

import app.events.AnalyticsEventLogger
import android.content.Context
import android.os.Bundle
import kotlin.random.Random

class GpsEventLogger(context: Context) {
    private val logger = AnalyticsEventLogger(context)

    fun logEvent(event: String?, params: Bundle?) {
        if (!isSampled) return
        // A null event name fails this check too, so it is never forwarded.
        if (!event.isGpsEvent()) return

        logger.log(event, params)
    }

    private fun String?.isGpsEvent(): Boolean =
        this?.startsWith("gps") == true

    companion object {
        // Decided once per process: about 0.01% of processes log
        private val isSampled = Random.nextDouble() <= 0.0001
    }
}
