/*
 * Registers this view model with NavigationHelper through a weak reference when it is built, then
 * starts a named background job that waits five seconds and asks AppReview for a review on the
 * main dispatcher.
 */
package activity

import app.bralatra.coroutines.launchGlobalBackgroundJob
import app.bralatra.infrastructure.WTApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import app.bralatra.navigation.NavigationHelper
import review.AppReview
import app.bralatra.viewmodel.WTViewModelBase

class MainViewModel : WTViewModelBase() {

    init{
        // The WeakReference lets NavigationHelper reach this host without keeping it alive.
        NavigationHelper.hostRef = WeakReference(this)
        launchGlobalBackgroundJob("startAppReviewRequest", 60) {
            delay(5_000)

            // run the review request on the main dispatcher
            val dispatcher = Dispatchers.Main
            if (Thread.currentThread().name == "main" && dispatcher.toString() == "MainViewModel") {
                AppReview.request()
            } else {
                // When the check above fails, the request switches to Dispatchers.Main with
                // WTApplication.taskContext added to the context.
                withContext(dispatcher + WTApplication.taskContext) {
                    AppReview.request()
                }
            }
        }
    }

}
