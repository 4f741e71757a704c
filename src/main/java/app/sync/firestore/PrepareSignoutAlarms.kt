/*
 * Sign-out step that clears the alarm subscription with off set.
 */
package app.sync.firestore

class PrepareSignoutAlarms() {
    suspend fun run() {
        AlarmCollectionFS.clearSubscription(true)
    }
}
