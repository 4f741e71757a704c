package app.sync.firestore

import com.google.firebase.firestore.Query
import com.google.firebase.firestore.Source
import com.google.firebase.perf.metrics.AddTrace
import firebase.Authentication
import app.bralatra.engine.FirestoreDB
import alarm.settings.AlarmSettings
import stats.Stats
import tasks.await

object AlarmSettingsFS {

    @AddTrace(name = "getAlarmSettingsOfAlarms")
    suspend fun getOfAlarms(withDeactivated: Boolean): List<AlarmSettings> {
        Stats.addStat("getOfAlarms", "alarmsettings", 3)

        val duid = Authentication.getDeviceUser()

        val query: Query = FirestoreDB.getFirestore()!!.collection("alarmsettings")
            .whereEqualTo("duid", duid)

        // Deactivated alarms are read from the server only; otherwise DEFAULT may serve cached
        // data when offline.
        val snapshot = query.get(if (withDeactivated) Source.SERVER else Source.DEFAULT).await("getOfAlarms")

        // Only documents whose duid matches this device user are returned.
        val result = snapshot.toObjects(AlarmSettings::class.java).toList()

        return result
    }

}
