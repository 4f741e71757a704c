/*
 * Tracks the profile index listener and user id, and applies snapshot changes to local Room
 * profiles. Removed entries are deleted on the IO dispatcher, and other changes are refreshed from
 * the server by document id. The partner index is then rechecked under the mutex shared with the
 * alarm job. clearSubscription drops the listener, resets both fields, and wipes local profiles
 * and alarm settings.
 */
package app.sync.firestore

import alarm.settings.AlarmSettingsRepository
import firebase.AnalyticsLogger.Analytics
import app.bralatra.data.room.RoomDB
import app.bralatra.engine.Mutex
import app.bralatra.infrastructure.WTApplication
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import db.PerformanceTracer
import profile.ProfileRepository

object ProfileIndexCollectionFS {

    /**
     * clearSubscription does its work only while this field or listenerRegistration is non-null.
     */
    var userId: String? = null
    var listenerRegistration: ListenerRegistration? = null

    internal suspend fun handleCollectionChanged(snapshots: QuerySnapshot?) {
        val trace1 = PerformanceTracer.start("ProfileIndexCollectionFS.handleCollectionChanged")
        // Any throwable from the whole pass, including the partner check, is reported rather than
        // rethrown. The finally block stops trace1 even on the early return.
        try {
            val changes = snapshots?.documentChanges?.toList()
        Analytics.logToCrashlytics("ProfileIndexColl: changes ${changes?.size}")
        if (changes.isNullOrEmpty()) return

        val pDao = RoomDB.instance("PCFS.changed").profileDao()
        changes.forEach {
            val profileId = it.document.id
            // Only REMOVED changes trigger a local delete.
            if (it.type == DocumentChange.Type.REMOVED) {
                withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
                    ProfileDeleteTask(pDao, profileId).run()
                } } else {
                    ProfileRepository.updateProfileFromServer(profileId)
            }
        }
        val trace3 = PerformanceTracer.start("checkMyPartnerIndex")
        Mutex.mutex("mtxprofileindexdoc") { ProfileIndexFS.checkMyPartnerIndexTask() }
        trace3.stop()
        } catch (e: Throwable) {
            WTApplication.reportError(e, "ProfileIndexCollectionFS.handleCollectionChanged", false)
        } finally {
            trace1.stop()
        }
    }

    /**
     * Subscribes to the profile index entries that list the signed-in device user as a partner;
     * serialised under "mtxprofileindex".
     */
    suspend fun subscribeCollection() {
        Mutex.mutex("mtxprofileindex") {
            ProfileIndexSubscriber().run()
        }
    }

    suspend fun clearSubscription(off: Boolean = false){
        val trace = PerformanceTracer.start("ProfileIndexCollectionFS.clearSubscription")
        // A second call finds both fields null, so it only starts and stops the trace.
        if (listenerRegistration != null || userId != null) {
            Analytics.logEventWithValue("wta_clearSubscription", "ProfileIndex")
            listenerRegistration?.remove()
            listenerRegistration = null
            // For non-sign-out clears, an exception is logged with userId, before userId is reset
            // to null.
            if (!off) Analytics.logException(Exception("profileDao().deleteAll() $userId"), null, false)
            userId = null
            // The fields are already reset here, so a failure in the database wipe does not leave
            // the old listener registered.
            withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
                ClearSubscriptionTask().run()
            }
        }
        trace.stop()
    }

    class ClearSubscriptionTask() {
        suspend fun run() {
            RoomDB.instance("PICFS.clear1").profileDao().deleteAll()
            AlarmSettingsRepository.deleteOfNotUser(null)
        }
    }
}
