package app.util

/** Millis as the ISO text the entities store; the formatting lives in [app.core.DateTimeHelper]. */
typealias DateFormatter = app.core.DateTimeHelper
