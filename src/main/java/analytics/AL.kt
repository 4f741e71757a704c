/*
 * Forwards short static calls to AnalyticsLogger. aLog with a message and aLogToCrashlytics do the
 * same thing.
 */
package analytics

import firebase.AnalyticsLogger

/** Short names for AnalyticsLogger: a message goes to Crashlytics, a throwable is reported. */
object AL {
    @JvmStatic fun aLog(message: String) = AnalyticsLogger.logToCrashlytics(message)
    @JvmStatic fun aLog(th: Throwable) = AnalyticsLogger.logException(th, null, false)
    @JvmStatic fun aLogToCrashlytics(message: String) = AnalyticsLogger.logToCrashlytics(message)
    @JvmStatic fun aLogEventWithValue(event: String, value: Any?) = AnalyticsLogger.logEventWithValue(event, value)
}
