/*
 * Gates the Play in-app review behind a usage-day threshold from remote config. Once past it, the
 * flow is requested and launched on whatever activity is current when the request completes.
 */
package review

import app.bralatra.connection.RemoteConfig
import app.bralatra.engine.PreferenceHelper
import app.bralatra.infrastructure.WTApplication
import app.bralatra.navigation.ActivityTracker
import app.bralatra.navigation.NavigationHelper
import com.google.android.play.core.review.ReviewManagerFactory
import firebase.AnalyticsLogger

/**
 * The in-app review request: once the app has been used on at least the configured number of days
 * (appReviewMinimumDays), the Play review flow is requested and launched over the current activity.
 */
object AppReview {

    fun request() {
        // Example: a minimum of 5 days and a counter of 3 return here without touching Play
        // services.
        if (PreferenceHelper.dayCounterForAppReview < RemoteConfig.getConfig().appReviewMinimumDays) return
        val manager = ReviewManagerFactory.create(NavigationHelper.getAppContext())
        manager.requestReviewFlow().addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                // A failure without an exception is still reported, with a generic one.
                AnalyticsLogger.reportException(task.exception ?: Exception("Unknown review error. (1)"), false)
            } else {
                try {
                    // Launch errors are logged under startAppReviewRequest-1 and never thrown out
                    // of the listener.
                    manager.launchReviewFlow(ActivityTracker.currentActivity(), task.result)
                } catch (t: Throwable) {
                    WTApplication.logError(t, "startAppReviewRequest-1", false)
                }
            }
        }
    }
}
