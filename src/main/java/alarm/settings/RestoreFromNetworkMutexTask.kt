/*
 * Fetches alarm settings from the Firestore source, stores them locally, then hands the same list
 * back through the ref.
 */
package alarm.settings

import firebase.AnalyticsLogger
import app.sync.firestore.AlarmSettingsFS
import kotlin.jvm.internal.Ref

internal suspend fun restoreFromNetworkMutexTask(cr: Ref.ObjectRef<List<AlarmSettings>>) {
	AnalyticsLogger.Analytics.logToCrashlytics("AlarmSettings restoring...")
	val settings = AlarmSettingsFS.getOfAlarms(true)
	AnalyticsLogger.Analytics.logToCrashlytics("AlarmSettings restored. (${settings.size})")
	insertAllIoTask(settings)
	// This is set only after insertAllIoTask returns.
	cr.element = settings
}
