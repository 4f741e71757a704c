package app.sync.firestore

/**
 * Prepares for sign-out by clearing the subscription.
 */
internal suspend fun prepareForSignoutSuspend(){
    // Stop current collection
        MembershipCollectionFS.clearSubscription(true)

}
