/*
 * Ends the alarm history subscription at signout without logging the clear.
 */
package app.sync.firestore

suspend fun prepareForSignout()
{
  AlarmHistoryCollectionFS.clearSubscription(endingSession = true)
}
