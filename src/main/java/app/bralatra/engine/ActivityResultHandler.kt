/*
 * Routes activity results by request code inside a performance trace: 300 goes to SpotifyHelper,
 * 200 logs an update result and then finishes the activity or posts a config event, and other
 * codes are only logged. Throwables are logged, not rethrown, and the trace stops in every case.
 */
package app.bralatra.engine

import android.app.Activity.RESULT_OK
import android.content.Intent
import app.bralatra.infrastructure.WTApplication
import com.google.firebase.perf.metrics.Trace
import db.PerformanceTracer
import firebase.AnalyticsLogger
import app.dispatch2.BaseActivity
import java.lang.ref.WeakReference

object ActivityResultHandler {

    /**
     * The activity is held weakly, so finish is skipped if it is already gone.
     */
    suspend fun handleOnActivityResult(
        weakRefActivity: WeakReference<BaseActivity<*>>,
        requestCode: Int, resultCode: Int,
        data: Intent?
    ) {
        val trace: Trace = PerformanceTracer.start("handleOnActivityResult")
        try {
            AnalyticsLogger.instance.logToCrashlytics("handleOnActivityResult: $requestCode $resultCode")
            AnalyticsEvents.logActivityResult(requestCode, resultCode, data)
            when (requestCode) {
                300 -> {
                    SpotifyHelper.handleActivityResult(requestCode, resultCode, data)
                }
                200 -> {
                    val isSuccess = resultCode == RESULT_OK
                    val fIFU = PreferenceHelper.EncryptedPrefs.get("fIFU", false)
                    val isFlexible = fIFU
                    AnalyticsEvents.logAppUpdateResult(isSuccess, isFlexible)
                    // Only a non-OK result with the stored fIFU flag true finishes the activity; a
                    // non-OK result with fIFU false posts ConfigEvent instead.
                    if (!isSuccess && fIFU) {
                        weakRefActivity.get()?.finish()
                    } else {
                        Events.ConfigEvent().post()
                    }
                }
            }
        } catch (t: Throwable) {
            WTApplication.logError(t, "handleOnActivityResult", false)
        } finally {
            trace.stop()
        }
    }
}
