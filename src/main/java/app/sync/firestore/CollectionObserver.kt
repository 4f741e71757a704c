/*
 * Turns a Firestore snapshot listener into coroutine work. Every callback, whether a snapshot or
 * an error, launches a job on the default dispatcher and records a read statistic. It then either
 * reports the error or decodes each document change to T and passes the map to the handler. The
 * timeout bounds the whole job, and any throw, the timeout included, goes to reportError under the
 * job name.
 */
package app.sync.firestore

import app.bralatra.engine.FirestoreDB
import app.bralatra.infrastructure.WTApplication
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlin.math.max

/**
 * Listens to the query the way the other collection listeners do (see SnapshotListener): each
 * snapshot is handled in its own coroutine under "job-bg-global(<timeout>)-FSobsCol-<procName>",
 * counted as a read, an error is reported and not applied, and the handler gets every changed
 * document decoded as [T] with its change type.
 */
inline fun <reified T : Any> Query.observeCollection(
    procName: String,
    collectionName: String,
    taskTimeoutSeconds: Int,
    noinline handler: suspend (Map<T, DocumentChange.Type>?) -> Unit,
): ListenerRegistration = addSnapshotListener { value, error ->
    val jobName = "job-bg-global($taskTimeoutSeconds)-FSobsCol-$procName"
    GlobalScope.launch(Dispatchers.Default + WTApplication.coroutineErrorHandler) {
        try {
            // Seconds are widened to Long milliseconds, e.g. 30 becomes 30000.
            withTimeout(taskTimeoutSeconds * 1000L) {
                // At least 1 is counted, so an empty snapshot or an error still records one read.
                FirestoreDB.addStat(
                    procName,
                    collectionName,
                    3,
                    value?.metadata?.isFromCache ?: false,
                    max(value?.documentChanges?.size ?: 0, 1)
                )
                if (error != null) {
                    error.logFirestoreError(procName)
                    return@withTimeout
                }
                // Documents that decode to equal objects collapse into one map key, with the last
                // change winning; a null snapshot gives a null map.
                val changes = value?.documentChanges?.associate { dc ->
                    dc.document.toObject(T::class.java) to dc.type
                }
                handler(changes)
            }
        } catch (e: Throwable) {
            WTApplication.reportError(e, jobName, false)
        }
    }
}
