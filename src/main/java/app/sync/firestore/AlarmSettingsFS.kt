/*
 * Loads every alarm settings document whose duid field matches the current device user and maps
 * them to AlarmSettings objects.
 */
package app.sync.firestore

import firebase.DatabaseHolder
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.Source
import com.google.firebase.perf.metrics.AddTrace
import firebase.Authentication
import app.bralatra.engine.FirestoreDB
import alarm.settings.AlarmSettings
import tasks.TaskAwaiter

object AlarmSettingsFS {

    @AddTrace(name = "getAlarmSettingsOfAlarms")
    suspend fun getOfAlarms(withDeactivated: Boolean): List<AlarmSettings> {
        FirestoreDB.addStat("getOfAlarms", "alarmsettings", 3)

        val duid = Authentication.getDeviceUser()

        val query: Query = DatabaseHolder.getFirestore()!!.collection("alarmsettings")
            .whereEqualTo("duid", duid)

        // withDeactivated only picks the source: SERVER forces a server read, while DEFAULT lets
        // Firestore fall back to cached data when the server is unreachable.
        val snapshot = TaskAwaiter.await(query.get(if (withDeactivated) Source.SERVER else Source.DEFAULT), "getOfAlarms")

        val result = snapshot.toObjects(AlarmSettings::class.java).toList()

        return result
    }

}
