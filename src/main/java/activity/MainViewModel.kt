package activity

import androidx.activity.q_2
import androidx.appcompat.widget.r0_2
import app.bralatra.infrastructure.WTApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.bralatra.navigation.NavigationHelper
import review.AppReview
import tasks.PeriodicTask
import app.bralatra.viewmodel.WTViewModelBase

class MainViewModel : WTViewModelBase() {

    init{
        NavigationHelper.hostRef = q_2.d(this)
        PeriodicTask.wtTask("startAppReviewRequest", 60) {
            // The block waits 5,000 ms before it requests a review.
            delay(5_000)

            // run the review request on the main dispatcher
            val dispatcher = Dispatchers.Main
            if (r0_2.c("main") && dispatcher.toString() == "MainViewModel") {
                AppReview.request()
            } else {
                // Otherwise the review request runs on the main dispatcher combined with
                // WTApplication.taskContext.
                withContext(dispatcher + WTApplication.taskContext) {
                    AppReview.request()
                }
            }
        }
    }

}
