/*
 * Reads the device user's alarm history from Firestore in pages ordered by descending document ID,
 * always from the server. Each page comes back with its last snapshot, which the caller passes in
 * again as the cursor for the next page; hasAnyItemOnServer reuses this with a one-item page.
 */
package app.sync.firestore

import firebase.DatabaseHolder
import com.google.firebase.firestore.FieldPath
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QueryDocumentSnapshot
import com.google.firebase.firestore.Source
import firebase.Authentication
import app.bralatra.engine.FirestoreDB
import alarmhistory.coroutines.AlarmHistory
import tasks.TaskAwaiter

object AlarmHistoryFS {

    suspend fun getHistoryPage(startAfterAlarmTime: String?, startAfterSnapshot: QueryDocumentSnapshot?, limit: Long)
            : Pair<List<AlarmHistory>, QueryDocumentSnapshot?>? {

        val duid = Authentication.getDeviceUser()

        val query = DatabaseHolder.getFirestore()!!.collection("alarmhistory")
            .whereArrayContains("puids", duid)
            .orderBy(FieldPath.documentId(), Query.Direction.DESCENDING)
            .limit(limit)
        // Document IDs are compared as strings, so only IDs strictly below startAfterAlarmTime are
        // kept, in addition to any cursor.
        val queryInc = if (startAfterAlarmTime != null) {
            query.whereLessThan(FieldPath.documentId(), startAfterAlarmTime)
        } else {
            query
        }

        val pagedQuery = if (startAfterSnapshot != null) {
            queryInc.startAfter(startAfterSnapshot)
        } else {
            queryInc
        }

        val result = TaskAwaiter.awaitResult(
            pagedQuery.get(Source.SERVER),
            "getHistoryPage")

        // The stat count is the number of documents plus one; for example, 5 documents give 6, and
        // a null result gives 1.
        FirestoreDB.addStat("getHistoryPage", "alarmhistory", 3, false, (result?.size() ?: 0) + 1)

        // Null means the fetch yielded nothing, which is kept apart from an empty page (empty
        // list, null cursor).
        if (result == null) {
            return null
        }

        if (result.isEmpty) {
            return Pair(emptyList(), null)
        }

        val calls = result.toObjects(AlarmHistory::class.java).toList()
        // This is never null here because the result is not empty; it becomes the next call's
        // startAfterSnapshot.
        val snapshot = result.lastOrNull()
        return Pair(calls, snapshot)
    }

    suspend fun hasAnyItemOnServer(): Boolean {
        val page = AlarmHistoryFS.getHistoryPage(startAfterAlarmTime = null, startAfterSnapshot = null, limit = 1)
        // A failed fetch (null page) and an empty page both give false.
        val newItemFound = !page?.first.isNullOrEmpty()
        return newItemFound
    }

}
