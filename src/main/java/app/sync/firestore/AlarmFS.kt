/*
 * Reads one alarm document by id from the "alarms" Firestore collection and maps it to an Alarm,
 * timing the read with a tracer and counting it in the database statistics.
 */
package app.sync.firestore

import alarm.Alarm
import app.bralatra.engine.FirestoreDB
import com.google.firebase.firestore.Source
import db.PerformanceTracer
import tags.AlertTags
import firebase.DatabaseHolder
import tasks.TaskAwaiter

object AlarmFS {
    suspend fun getAlarm(logUid: String, alarmId: String, serverOnly: Boolean): Alarm? {
        val t = PerformanceTracer.start("getAlarm")
        FirestoreDB.addStat("getAlarm", "alarms", 3)
        // With serverOnly the read uses Source.SERVER and skips the local cache; toObject gives
        // null when the document does not exist.
        val alarmToPopulate = TaskAwaiter.await(
            call = DatabaseHolder.getFirestore()!!.collection("alarms")
                .document(alarmId).get(if (serverOnly) Source.SERVER else Source.DEFAULT),
            tag = AlertTags.build(logUid, "getAlarm-$alarmId")
        )
            .toObject(Alarm::class.java)
        t.stop()
        return alarmToPopulate
    }

}
