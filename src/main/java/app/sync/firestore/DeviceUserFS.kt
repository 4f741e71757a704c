/*
 * Reads and writes the current device user's document in the deviceusers collection: loading it,
 * storing the user's own connect code and pushing the user's own settings. Each write first checks
 * the nofs flag and skips the Firestore write when it is true. Writes stamp the document with a
 * server timestamp and merge into it, so fields they do not name are kept.
 */
package app.sync.firestore

import firebase.DatabaseHolder
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.SetOptions
import com.google.firebase.perf.metrics.AddTrace
import app.bralatra.deviceuser.DeviceUser
import firebase.AnalyticsLogger
import firebase.Authentication
import app.bralatra.engine.FirestoreDB
import androidx.activity.AppUtils
import tags.AlertTags
import app.bralatra.data.NofsAware
import alarm.settings.AlarmSettings
import alarm.settings.AlarmSettingsRepository
import tasks.TaskAwaiter

object DeviceUserFS {

    @AddTrace(name = "getDeviceUser")
    suspend fun getDeviceUser(duid: String): DeviceUser? {
        // Signed-out callers get null without any Firestore read.
        if (Authentication.isSignedIn()) {

            FirestoreDB.addStat("getDeviceUser", "deviceusers", 3)

            val snapshot =
                TaskAwaiter.await(DatabaseHolder.getFirestore()!!.collection("deviceusers").document(duid).get(), "getDeviceUser")

            // A missing document maps to null.
            val result = snapshot.toObject(DeviceUser::class.java)

            return result
        } else {
            return null
        }
    }

    @AddTrace(name = "setOwnConnectCode")
    suspend fun setOwnConnectCode(connectCode: String): Boolean {
        val nofs = NofsAware.Checker.isNofs()

        AnalyticsLogger.Analytics.logToCrashlytics("Connectcode (own) mentése Firestoreba${if (nofs == true) " (nofs)" else ""}: $connectCode")
        // A null result from isNofs is treated like false, so the write goes ahead.
        if (nofs == true) {
            return false
        }

        FirestoreDB.addStat("setOwnConnectCode", "deviceusers", 1)

        val duid = Authentication.getDeviceUser()
        val ref = DatabaseHolder.getFirestore()!!.collection("deviceusers").document(duid)
        // Merging with SetOptions.merge() creates the document if it is absent and leaves its
        // other fields unchanged.
        val map = mapOf(
            "duid" to Authentication.getDeviceUser(),
            "connectcode" to connectCode,
            "servertime" to FieldValue.serverTimestamp()
        )
        TaskAwaiter.awaitVoid(
            ref.set(map, SetOptions.merge()),
            "setOwnConnectCode")
        return true
    }

    @AddTrace(name = "updateOwnSettings")
    suspend fun updateOwnSettings(remoteId: String, item: AlarmSettings) {
        val prefix = "updateOwnSettings-${AppUtils.prefix3(item.refid)}"
        val tag = AlertTags.join(remoteId, prefix)

        // Any level other than USER throws an IllegalStateException before anything is written.
        check(item.level == AlarmSettings.AlarmLevel.USER) { "A saját beállításokhoz USER szintet kéretik beállítani! $tag" }

        if (item.refid == Authentication.getDeviceUser()) {

            // This may set item.nofs, which the next check reads.
            item.checkAndSetNofs()

            AnalyticsLogger.Analytics.logToCrashlytics("DeviceUserSettings frissítése Firestoreban${if (item.nofs == true) " (nofs)" else ""}. $tag")
            if (item.nofs == true) {
                return
            }

            FirestoreDB.addStat("updateOwnSettings", "deviceusers", 1)

            val overwrite = item.asp.updateMapWithNulls()

            val servertimeMap = mapOf(
                "duid" to Authentication.getDeviceUser(),
                "servertime" to FieldValue.serverTimestamp())

            val duid = Authentication.getDeviceUser()
            val ref = DatabaseHolder.getFirestore()!!.collection("deviceusers").document(duid)

            // The merge-set runs first so the document exists before update(), which fails on a
            // missing document. Both writes are committed together in one batch.
            DatabaseHolder.getFirestore()!!.batch().let { batch ->

                batch.set(ref, servertimeMap, SetOptions.merge())
                batch.update(ref, overwrite)

                val task = batch.commit()

                TaskAwaiter.awaitVoid(task, "firestore commit batch $tag")
            }
            return
        } else {
            // The cleanup runs before error() throws, so it happens even though this call fails.
            AlarmSettingsRepository.deleteOfNotUser(Authentication.getDeviceUser())

            error("Csak a saját beállításainkat tölthetjük fel a Firestore DeviceUser dokumentumba! Most töröltük, tehát a következőnek már sikerülnie kellene. refid:${item.refid} $tag")
        }
    }

}
