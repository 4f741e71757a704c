/*
 * Pairs an API reply with a programmatic error text and a timeout flag, and turns them into either
 * the reply or one user-facing error. getIfSuccess checks the timeout, then the programmatic
 * error, then a null reply, then the reply's success flag and checkData. A null reply and a failed
 * reply are also reported to analytics, and the performance trace is stopped on every return path.
 */
package app.account.sync

import androidx.activity.resString
import app.bralatra.engine.DialogHelper
import app.bralatra.lite.R
import com.google.firebase.perf.metrics.Trace
import db.PerformanceTracer
import firebase.AnalyticsLogger

/**
 * Consolidates available errors. [response] is for main data; [errorMessage] is programmatic (not API error) errorMessage
 */
data class FunctionResponseWrapper<RESP : ApiResponse>(
    val response: RESP?,
    val errorMessage: String? = null,
    val isTimeout: Boolean = false
) {
    fun getIfSuccess(
        tag: String,
        errDialogTitle: Int? = null,
        onError: ((errMsg: String) -> Unit)? = null
    ): RESP? {
        val trace: Trace = PerformanceTracer.startTrace("frw.getIfSuccess")
        // With a dialog title the error goes to a message dialog instead of the given callback
        val onErrorCallback: ((errMsg: String) -> Unit)? = if (errDialogTitle != null) {
            { DialogHelper.showMessageDialog(tag, it, resString(errDialogTitle)) }
        } else {
            onError
        }
        // A timeout skips all other checks and shows the check-connection text without an
        // analytics report.
        if (isTimeout) {
            onErrorCallback?.invoke(resString(R.string.msg_checkconn))
            trace.stop()
            return null
        }
        val errMsg = {
            var errMsg: String? = null
            if (errorMessage != null) {
                // The programmatic error text itself is never shown; a generic message replaces
                // it.
                errMsg = resString(R.string.msg_somethingwentwrong)
            } else if (response == null) {
                errMsg = resString(R.string.msg_somethingwentwrong)
                AnalyticsLogger.reportException(Exception("null response ($tag)"), false)
            } else {
                val exData: Exception? = response.checkData()
                if (!response.success || exData != null) {
                    // Prefers the server's errormsg; e.g. success true but a blank puid yields the
                    // generic text.
                    errMsg = response.errormsg.takeUnless { it.isNullOrBlank() }
                        ?: resString(R.string.msg_somethingwentwrong)
                    AnalyticsLogger.reportException(
                        Exception(
                            "$tag | $errMsg | ${response.errormsg}",
                            exData
                        ),
                        false
                    )
                }
            }
            errMsg
        }()
        // No error text means success, and the response is non-null here.
        if (errMsg.isNullOrBlank()) {
            trace.stop()
            return response
        } else {
            // With neither a dialog title nor onError, a failure just returns null.
            onErrorCallback?.invoke(errMsg)
        }
        trace.stop()
        return null
    }
}
