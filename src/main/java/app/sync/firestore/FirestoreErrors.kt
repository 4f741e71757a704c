/*
 * Tags the report with the operation name and the Firestore error code name, e.g. "FSobsCol-sync
 * PERMISSION_DENIED".
 */
package app.sync.firestore

import app.bralatra.infrastructure.WTApplication
import com.google.firebase.firestore.FirebaseFirestoreException

/**
 * The one error path of the snapshot listeners: an error delivered to a listener instead of a
 * snapshot is reported under the operation that subscribed, and nothing is applied.
 */
fun FirebaseFirestoreException.logFirestoreError(operationName: String) {
    WTApplication.reportError(this, "FSobsCol-$operationName ${code.name}", false)
}
