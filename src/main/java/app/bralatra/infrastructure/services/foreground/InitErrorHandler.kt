/*
 * Handles a failed init step of the ringing service. It logs the current step name to Crashlytics,
 * then launches a new RingingStepLauncher on the main thread.
 */
package app.bralatra.infrastructure.services.foreground

import app.bralatra.infrastructure.WTApplication
import tags.AlertTags
import firebase.AnalyticsLogger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import services.process.RingingStepLauncher

internal class InitErrorHandler(
    private val stepState: Ref.ObjectRef<String>,
    private val service: RingingService
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        // stepState is a shared reference, so the logged name is the one current when the error
        // arrives.
        AnalyticsLogger.logToCrashlytics("RingSVC - init error " + stepState.element)
        // GlobalScope keeps this launch apart from the failed caller's job, so cancelling that job
        // does not cancel it.
        GlobalScope.launch(Dispatchers.Main
                + WTApplication.coroutineErrorHandler) {
            RingingStepLauncher(
                "ui-globalUI(30)-AlarmService.init.in.catch",
                30,
                service,
                stepState,
            ).run()
        }
    }
}
