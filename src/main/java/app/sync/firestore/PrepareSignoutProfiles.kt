/*
 * Sign-out step that clears the profile index subscription with off set.
 */
package app.sync.firestore

class PrepareSignoutProfiles() {
    suspend fun run() {
        ProfileIndexCollectionFS.clearSubscription(true)
    }
}
