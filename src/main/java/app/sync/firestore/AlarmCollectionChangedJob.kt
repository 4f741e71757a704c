/*
 * Applies one batch of alarm collection changes. A batch that arrives before initialization, and
 * is not a first load, seeds AlarmCollectionFS and sets its initialized flag. Every other batch
 * forwards each server-stamped change to AlarmScheduler and then rechecks the partner index under
 * the shared "mtxprofileindexdoc" mutex.
 */
package app.sync.firestore

import alarm.Alarm
import alarmscheduler.coroutines.AlarmScheduler
import firebase.AnalyticsLogger.Analytics
import app.bralatra.engine.Mutex
import app.bralatra.infrastructure.WTApplication
import app.bralatra.navigation.TimeConstants
import com.google.firebase.firestore.DocumentChange
import db.PerformanceTracer

class AlarmCollectionChangedJob(private val alarms: List<Alarm?>?, private val changes: Map<Alarm,
        DocumentChange.Type>?, private val isFirstLoad: Boolean) {

    suspend fun run() {
        // A null list is logged and ends the job, but null entries inside the list are accepted.
        if (alarms == null) { Analytics.logException(Exception("NULL alarms"), null, false); return }
        val msg =
            "changes ${changes?.size} (${changes?.map { it.key.idPreview() to it.value.name }})" +
            ", sum ${alarms.size} (${alarms.map { it?.idPreview() }})"
        // When isFirstLoad is true this branch runs even before initialization, so initCollection
        // is skipped for that call.
        if (AlarmCollectionFS.isInitialized || isFirstLoad ) {
            Analytics.logToCrashlytics("AlarmColl update: $msg")
            if (changes.isNullOrEmpty()) return
            // Only changes that carry a server timestamp are handled.
            val serverChanges = changes.filter { it.key.servertime != null }

            if (serverChanges.isEmpty()) return


            serverChanges.forEach {
                // A failure on one change is reported, and the loop goes on with the remaining
                // changes.
                try {
                    when (it.value) {
                        DocumentChange.Type.REMOVED -> {
                            // Deletion is scheduled at now plus TimeConstants.timeOffset.
                            val execTime = System.currentTimeMillis() + TimeConstants.timeOffset
                            AlarmScheduler.deleteAlarm("alrmcollchgd", execTime, it.key,false)
                        }
                        else -> {
                            // Both ADDED and MODIFIED changes go to update.
                            AlarmScheduler.update("alarmObsCol", it.key)
                        }
                    }
                } catch (e: Throwable) {
                    WTApplication.reportError(e, "alarmChanges", false)
                }
            }


            val trace3 = PerformanceTracer.start("checkMyPartnerIndex")
            Mutex.mutex("mtxprofileindexdoc") { ProfileIndexFS.checkMyPartnerIndexTask() }
            trace3.stop()
        } else {
            Analytics.logToCrashlytics("AlarmColl init: $msg")
            AlarmCollectionFS.initCollection(alarms.filterNotNull())
            // The flag is set only after initCollection returns, so the next batch takes the
            // update branch.
            AlarmCollectionFS.isInitialized = true
        }
    }
}
