package app.bralatra.engine

import app.bralatra.infrastructure.WTApplication
import feedback.Feedback
import firebase.DatabaseHolder
import tasks.TaskAwaiter

/**
 * A stateless singleton; addStat is synchronized on it, so concurrent stat calls run one at a
 * time.
 */
object FirestoreDB {

    /**
     * The key is the action name, plus a "Cache" suffix when cache is true. Example: "READ"
     * becomes "READCache".
     */
    fun cacheKey(actionType: Int, cache: Boolean): String =
        EnumNames.getActionTypeName(actionType) + (if (cache) "Cache" else "")

    /**
     * Counts a database operation as an analytics event: actionType 1 write, 2 delete, 3 read;
     * count documents (0 logs nothing); realtime tells the Realtime Database (RT) from Firestore
     * (FS). Failures are reported and return null instead of Unit.
     */
    @JvmStatic
    @Synchronized
    fun addStat(title: String, collectionName: String, actionType: Int, cache: Boolean = false, count: Int = 1, realtime: Boolean = false): Unit? =
        try {
            // Any non-zero count is logged, including negative ones.
            if (count != 0) {
                val stat = cacheKey(actionType, cache)
                // Realtime Database operations are logged with transport 1 (RT) and Firestore
                // ones with transport 2 (FS).
                val transport = if (realtime) 1 else 2
                AnalyticsEvents.logDbOperation(transport, stat, title, collectionName, count)
            }
            // Returning Unit on success lets callers tell it apart from a reported failure, which
            // returns null.
            Unit
        } catch (ex: Throwable) {
            WTApplication.reportError(ex, "FirestoreDB.STAT.add", false)
            null
        }

    /**
     * Writes the feedback as the document named by its trace id in the "feedback" collection,
     * replacing an earlier one with the same id, and waits for the write.
     */
    suspend fun insertOrUpdateFeedback(feedback: Feedback) {
        // The write is counted before it is attempted, so a failed write still shows up as one
        // write.
        addStat("insertOrUpdateFeedback", "feedback", 1)
        // If getFirestore() returns null, this throws NullPointerException before any write.
        val ref = DatabaseHolder.getFirestore()!!.collection("feedback").document(feedback.traceid)
        TaskAwaiter.await(ref.set(feedback), "firestore set feedback")
    }
}
