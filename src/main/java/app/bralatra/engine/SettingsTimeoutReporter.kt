/*
 * Sends a checkSettingsWithNoAlarmOnServer timeout exception to analytics through AnalyticsLogger.
 */
package app.bralatra.engine

import firebase.AnalyticsLogger

class SettingsTimeoutReporter {
    fun report() {
        AnalyticsLogger.reportException(Exception("checkSettingsWithNoAlarmOnServer timeout"), false)
    }
}
