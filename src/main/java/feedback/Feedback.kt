/*
 * Feedback payload with a fixed version string, the client time at creation and a Firestore
 * server-timestamp sentinel.
 */
package feedback

import com.google.firebase.firestore.FieldValue
import com.google.firebase.Timestamp

data class Feedback(
    val traceid: String,
    val message: String,
    val email: Boolean,
    val dump: String,
    val version: String = "0.1.119 lite google",
    val clientTime : Timestamp = Timestamp.now(),
    val serverTime : FieldValue = FieldValue.serverTimestamp()
)
