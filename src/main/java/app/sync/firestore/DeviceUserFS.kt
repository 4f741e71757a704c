package app.sync.firestore

import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.SetOptions
import com.google.firebase.perf.metrics.AddTrace
import app.bralatra.deviceuser.DeviceUser
import firebase.AnalyticsLogger
import firebase.Authentication
import app.bralatra.engine.FirestoreDB
import logging.LogTag
import logging.logId
import nofs.NofsAware
import alarm.settings.AlarmSettings
import alarm.settings.AlarmSettingsRepository
import stats.Stats
import tasks.await
import tasks.awaitCompletion

object DeviceUserFS {

    @AddTrace(name = "getDeviceUser")
    suspend fun getDeviceUser(duid: String): DeviceUser? {
        if (Authentication.isSignedIn()) {

            Stats.addStat("getDeviceUser", "deviceusers", 3)

            val snapshot =
                FirestoreDB.getFirestore()!!.collection("deviceusers").document(duid).get().await("getDeviceUser")

            val result = snapshot.toObject(DeviceUser::class.java)

            return result
        } else {
            return null
        }
    }

    @AddTrace(name = "setOwnConnectCode")
    suspend fun setOwnConnectCode(connectCode: String): Boolean {
        val nofs = NofsAware.Checker.isNofs()

        // Logged before the nofs check, so skipped saves are recorded too.
        AnalyticsLogger.Analytics.logToCrashlytics("Connectcode (own) mentése Firestoreba${if (nofs == true) " (nofs)" else ""}: $connectCode")
        if (nofs == true) {
            return false
        }

        Stats.addStat("setOwnConnectCode", "deviceusers", 1)

        val duid = Authentication.getDeviceUser()
        val ref = FirestoreDB.getFirestore()!!.collection("deviceusers").document(duid)
        val map = mapOf(
            "duid" to Authentication.getDeviceUser(),
            "connectcode" to connectCode,
            "servertime" to FieldValue.serverTimestamp()
        )
        ref
            .set(map, SetOptions.merge())
            .awaitCompletion("setOwnConnectCode")
        return true
    }

    @AddTrace(name = "updateOwnSettings")
    suspend fun updateOwnSettings(remoteId: LogTag, item: AlarmSettings) {
        val prefix = "updateOwnSettings-${item.refid.logId()}"
        val tag = remoteId.prefix(prefix)

        // Throws IllegalStateException unless the item is USER level.
        check(item.level == AlarmSettings.AlarmLevel.USER) { "A saját beállításokhoz USER szintet kéretik beállítani! $tag" }

        if (item.refid == Authentication.getDeviceUser()) {

            // Must run before item.nofs is read below.
            item.checkAndSetNofs()

            AnalyticsLogger.Analytics.logToCrashlytics("DeviceUserSettings frissítése Firestoreban${if (item.nofs == true) " (nofs)" else ""}. $tag")
            if (item.nofs == true) {
                return
            }

            Stats.addStat("updateOwnSettings", "deviceusers", 1)

            val overwrite = item.asp.updateMapWithNulls()

            val servertimeMap = mapOf(
                "duid" to Authentication.getDeviceUser(),
                "servertime" to FieldValue.serverTimestamp())

            val duid = Authentication.getDeviceUser()
            val ref = FirestoreDB.getFirestore()!!.collection("deviceusers").document(duid)

            // The merged set creates the document if it is missing, so the following update, which
            // fails on a missing document, can apply. Both commit together or not at all.
            FirestoreDB.getFirestore()!!.batch().let { batch ->

                batch.set(ref, servertimeMap, SetOptions.merge())
                batch.update(ref, overwrite)

                val task = batch.commit()

                task
                    .awaitCompletion("firestore commit batch $tag")
            }
            return
        } else {
            // Settings not belonging to this device user are deleted first, then the call throws,
            // so a later call with own settings can succeed.
            AlarmSettingsRepository.deleteOfNotUser(Authentication.getDeviceUser())

            error("Csak a saját beállításainkat tölthetjük fel a Firestore DeviceUser dokumentumba! Most töröltük, tehát a következőnek már sikerülnie kellene. refid:${item.refid} $tag")
        }
    }

}
