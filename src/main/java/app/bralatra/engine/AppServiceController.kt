/*
 * Picks one of two fixed step lists from the sign-in flag and runs its steps one after another in
 * a background coroutine, awaiting each before the next starts. Failures are caught per step and
 * reported under the step's name, and the returned Job lets a caller wait for the whole sequence.
 */
package app.bralatra.engine

import app.bralatra.infrastructure.WTApplication
import app.sync.firestore.AlarmCollectionFS
import app.sync.firestore.AlarmHistoryCollectionFS
import app.sync.firestore.MembershipCollectionFS
import app.sync.firestore.PrepareSignoutAlarms
import app.sync.firestore.PrepareSignoutProfiles
import app.sync.firestore.ProfileIndexCollectionFS
import app.sync.firestore.prepareForSignout
import app.sync.firestore.prepareForSignoutSuspend
import firebase.AnalyticsLogger
import firebase.Authentication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Follows the Firebase sign-in state with the Firestore subscriptions: a signed-in user gets the
 * alarm, membership, profile index and history collections subscribed; a signed-out one gets
 * them cleared.
 */
object AppServiceController {

    /**
     * Runs in the background and returns at once. Each step reports its own failure, so one
     * failing collection does not stop the others. fromAuthListener only labels the log.
     */
    @JvmStatic
    @JvmOverloads
    fun handleUserLoggedInToFirebase(loggedIn: Boolean = Authentication.isSignedIn, fromAuthListener: Boolean = false): Job =
        GlobalScope.launch(Dispatchers.Default + WTApplication.coroutineErrorHandler) {
            // The log line records both flags so that a run can be matched to what triggered it.
            AnalyticsLogger.logToCrashlytics("AppSVC.handleUserLoggedInToFirebase (loggedIn: $loggedIn, authListener: $fromAuthListener)")
            // The default loggedIn is read from Authentication.isSignedIn when the call is made,
            // not when the coroutine runs, so a sign-in change in between is not seen here.
            val steps: List<Pair<String, suspend () -> Unit>> = if (loggedIn) listOf(
                "subscribeAlarms" to { AlarmCollectionFS.subscribeCollection() },
                "subscribeMemberships" to { MembershipCollectionFS.subscribeCollection() },
                "subscribeProfileIndex" to { ProfileIndexCollectionFS.subscribeCollection() },
                "subscribeHistory" to { AlarmHistoryCollectionFS.subscribeCollection() }
            ) else listOf(
                "signoutAlarms" to { PrepareSignoutAlarms().run() },
                "signoutProfiles" to { PrepareSignoutProfiles().run() },
                "signoutHistory" to { prepareForSignout() },
                "signoutMemberships" to { prepareForSignoutSuspend() }
            )
            // Catching Throwable per step keeps the loop going: a failing subscribeAlarms is
            // reported as "AppSVC.subscribeAlarms", and subscribeMemberships still runs.
            steps.forEach { (name, step) ->
                try {
                    step()
                } catch (e: Throwable) {
                    WTApplication.reportError(e, "AppSVC.$name", false)
                }
            }
        }
}
