/*
 * Reconciles the locally stored alarms with a full alarm list received from the network and keeps
 * the listener state for the alarm collection. initCollection can first restore per-alarm local
 * settings. It then hands new or all alarms to AlarmScheduler.update and deletes local alarms that
 * are missing from the list. If anything changed, it runs the partner index check under a mutex.
 * The three fields are shared state that clearSubscription resets, after removing the listener and
 * deleting all local alarms with unscheduling. Subscribing and applying snapshots are handed off
 * to AlarmSubscriber and AlarmCollectionChangedJob.
 */
package app.sync.firestore

import alarm.Alarm
import alarm.AlarmRepository
import alarm.settings.AlarmSettings
import alarm.settings.AlarmSettingsRepository
import alarmscheduler.coroutines.AlarmScheduler
import firebase.AnalyticsLogger
import androidx.activity.AppUtils
import app.bralatra.engine.Mutex
import app.bralatra.engine.PreferenceHelper
import db.PerformanceTracer
import app.bralatra.data.toMillis
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.ListenerRegistration
import app.bralatra.navigation.TimeConstants

object AlarmCollectionFS {

    /**
     * Active Firestore listener for the collection; clearSubscription removes it and sets it back
     * to null.
     */
    var listenerRegistration: ListenerRegistration? = null
    var subscriptionName: String? = null
    /**
     * Reset to false by clearSubscription.
     */
    var isInitialized: Boolean = false

    suspend fun initCollection(alarmsToSet: List<Alarm>) {

            val tracer = PerformanceTracer.start("AlarmCollectionFS.initCollection")

            val alarmRepository = AlarmRepository()

            var alarmsCounter = 0

            // Last server time stored locally, in milliseconds; 0 when none is stored, so every
            // alarm with a positive servertime then passes the filter below.
            val repservertime =
                alarmRepository.getLastServertime()?.toMillis()
                    ?: 0L

            AnalyticsLogger.logEventWithValue(
                "wta_initCollection",
                "AlarmCollection"
            )
            val restorationNeeded = PreferenceHelper.getRestoreAlarmSettings()
            AnalyticsLogger.logToCrashlytics("InitAlarmCollection - lastServerTime: " + repservertime + ", isRestorationNeeded: " + restorationNeeded)

            var settingsSeted = false
            // On restore, network settings are matched to alarms by alarmid == refid, and their
            // activation and hidden/archived flags are copied onto the alarms before scheduling.
            // Otherwise, settings for alarm ids not in the list are deleted.
            if (restorationNeeded) {
                val settings = AlarmSettingsRepository.restoreSettingsOfAlarmsFromNetwork()
                settings?.forEach {
                    alarmsToSet.find { alb -> alb.alarmid == it.refid }?.let { alarm ->
                        alarm.localactivation = Alarm.Activation.getByIdx(it.active)
                        alarm.localhiddenarchived = (it.hiddenarch == true)
                    }
                }
                // True whenever the restore returned a list, even an empty one; it turns off the
                // servertime filter so every alarm is rewritten.
                settingsSeted = settings != null
            } else AlarmSettingsRepository.deleteNotUsedSettings(
                alarmsToSet.map { it.alarmid },
                AlarmSettings.AlarmLevel.ALARM
            )

            // Keeps only alarms newer than the stored server time. With a stored 1000, an alarm at
            // 900 is skipped and one at 1100 is updated; an alarm with no servertime is compared
            // as current time plus the server offset.
            alarmsToSet.filter { alarmfromNwrk ->
                if (!settingsSeted) {
                    (alarmfromNwrk.servertime?.toMillis()
                        ?: (System.currentTimeMillis() + TimeConstants.serverTimeOffset)) > repservertime
                } else true
            }.forEach { alarm ->
                AnalyticsLogger.logToCrashlytics("InitAlarmCollection - update alarm: " + alarm.idPreview() + " (servertime: " + alarm.servertime?.toMillis() + ")")
                AlarmScheduler.update("initCol", alarm)
                alarmsCounter++
            }
            val newAlarmIds = alarmsToSet.map { it.alarmid }
            val localAlarmIds = alarmRepository.getAllAlarmid()
            // Local ids absent from the incoming list; local [a, b, c] and incoming [a, c] give
            // [b].
            val deletedAlarms = localAlarmIds.minus(newAlarmIds.toSet())
            if (deletedAlarms.isNotEmpty()) {
                deletedAlarms.forEach { deletedAlarmid ->
                    val alarm = alarmRepository.get(deletedAlarmid)
                    AnalyticsLogger.logToCrashlytics("InitAlarmCollection - delete alarm: ${AppUtils.prefix3(deletedAlarmid)} (servertime: ${alarm?.servertime?.toMillis()})")
                    // An id that no longer resolves to an alarm is only logged and is not counted
                    // as a change.
                    if (alarm == null) AnalyticsLogger.logException(
                        Exception("Nem létező alarmot törölnénk listainicializáláskor. $deletedAlarmid"),
                        null,
                        false
                    )
                    else {
                        AlarmScheduler.deleteAlarm(
                            "alrmcolinit",
                            System.currentTimeMillis() + TimeConstants.serverTimeOffset,
                            alarm,
                            false,
                        )
                        alarmsCounter++
                    }
                }

                AnalyticsLogger.logToCrashlytics("${deletedAlarms.size} alarms deleted at initCollection.")
            }

            // The restore flag is cleared only after a restore that returned settings, so a null
            // result is tried again on the next init.
            if (settingsSeted) PreferenceHelper.setRestoreAlarmSettings(false)

            // The partner index check runs only when at least one alarm was updated or deleted.
            if (alarmsCounter > 0) {
                val tracer2 = PerformanceTracer.start("checkMyPartnerIndex")
                Mutex.mutex("mtxprofileindexdoc") {
                    ProfileIndexFS.checkMyPartnerIndexTask()
                }
                tracer2.stop()
            }
            tracer.stop()
    }

    /**
     * Subscribes to the alarms of the signed-in device user; serialised under "mtxalarms" so two
     * subscriptions never overlap.
     */
    suspend fun subscribeCollection() {
        Mutex.mutex("mtxalarms") {
            AlarmSubscriber().run()
        }
    }

    /**
     * Applies one snapshot of the alarm collection: the first one seeds the local alarms, later
     * ones apply their document changes.
     */
    suspend fun applyChanges(alarms: List<Alarm?>?, changes: Map<Alarm, DocumentChange.Type>?, isFromCache: Boolean) {
        AlarmCollectionChangedJob(alarms, changes, isFromCache).run()
    }

    suspend fun clearSubscription(deleteAlarmsSilently: Boolean) {

            val tracer = PerformanceTracer.start("AlarmCollectionFS.clearSubscription")
            // Does nothing when neither a listener nor a name is set, so a repeated call only
            // records the trace.
            if (listenerRegistration != null || subscriptionName != null) {
                AnalyticsLogger.logEventWithValue(
                    "wta_clearSubscription",
                    "AlarmCollection"
                )
                listenerRegistration?.remove()
                listenerRegistration = null
                // Reported before subscriptionName is nulled, so the message still carries the
                // name.
                if (!deleteAlarmsSilently) AnalyticsLogger.reportException(
                    Exception("deleteAllWithUnscheduling() $subscriptionName"),
                    false
                )
                subscriptionName = null
                isInitialized = false
                AlarmRepository.deleteAllWithUnscheduling(false)
            }

        tracer.stop()
    }

}
