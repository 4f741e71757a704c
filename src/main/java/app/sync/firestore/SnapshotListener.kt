package app.sync.firestore

import app.bralatra.engine.FirestoreDB
import app.bralatra.infrastructure.WTApplication
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import membership.Membership
import kotlin.math.max

/**
 * Snapshot listener for the memberships collection.
 *
 * Uses QuerySnapshot.getDocumentChanges() to identify which documents changed
 */
internal class SnapshotListener: EventListener<QuerySnapshot> {
    private var lastJob: Job? = null

    /**
     * Each event starts its own coroutine and returns at once. Each coroutine waits for the
     * previous one, so snapshots apply in arrival order.
     */
    override fun onEvent(value: QuerySnapshot?, error: FirebaseFirestoreException?) {
        val collectionPath = "memberships"
        val operationName = "subscribeMembershipCollection"
        val timeoutSeconds = 300
        // With these values, ioScope is "bg-global(300)-FSobsCol-subscribeMembershipCollection"
        // and jobName is that with a "job-" prefix.
        val ioScope = "bg-" + "global($timeoutSeconds)-FSobsCol-$operationName"

        val previous = lastJob
        lastJob = GlobalScope.launch(Dispatchers.Default + WTApplication.coroutineExceptionHandler) {
            previous?.join()
            coroutineScope {
                val jobName = "job-$ioScope"
                try {
                    // 300 seconds becomes 300000 ms. A timeout throws inside this block and is
                    // caught below like any other failure.
                    withTimeout(timeoutSeconds * 1000L) {
                        // Track request count; document count is the number of changes received (at least 1)
                        FirestoreDB.addStat(
                            operationName,
                            collectionPath,
                            3,
                            value?.metadata?.isFromCache ?: false, // isCached
                            max(value?.documentChanges?.size ?: 0, 1)
                        )

                        // The stat above is recorded even for error events. On error, nothing is
                        // passed to handleCollectionChanged.
                        if(error != null) {
                            error.logFirestoreError(operationName)
                            return@withTimeout
                        }

                        // Convert all documents to Membership objects
                        val allMemberships = value?.toObjects(Membership::class.java)?.toList()

                        // Map each membership to its document change type (ADDED/MODIFIED/REMOVED).
                        val changeTypeMap = value?.documentChanges?.associate { dc ->
                            dc.document.toObject(Membership::class.java) to dc.type
                        }

                        // Delegate to handleCollectionChanged with the documents and their change types.
                        MembershipCollectionFS.handleCollectionChanged(allMemberships, changeTypeMap, value?.metadata?.isFromCache ?: false)
                    }

                } catch (exception: Throwable) {
                    // Catching Throwable covers the timeout and mapping failures. They are
                    // reported under jobName instead of reaching coroutineExceptionHandler.
                    WTApplication.errors.reportError(exception, jobName, false)
                }
            }
        }
    }
}
