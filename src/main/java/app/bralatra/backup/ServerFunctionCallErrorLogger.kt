/*
 * ServerFunctionCall hands this handler to TaskAwaiter.awaitTask. It logs the task error as "<-
 * callId functionName ERR1 (methodName)", separate from the ERR2 lines that callers write, and
 * returns a new ErrorHandledResult.
 */
package app.bralatra.backup

import app.bralatra.datetime.ErrorHandledResult
import firebase.AnalyticsLogger

class ServerFunctionCallErrorLogger(
    private val callId: Int,
    private val functionName: String,
    private val methodName: String
) :
    Function1<Exception, ErrorHandledResult> {
    override fun invoke(error: Exception): ErrorHandledResult {
        AnalyticsLogger.logError(
            error,
            "<- $callId $functionName ERR1 ($methodName)",
            false,
        )
        return ErrorHandledResult()
    }
}
