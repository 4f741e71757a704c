package app.bralatra.backup

import app.bralatra.datetime.ErrorHandledResult
import firebase.AnalyticsLogger

/**
 * Logs a failed server function call and hands back a handled result.
 */
internal class ServerCallErrorHandler(
    private val attempt: Int,
    private val functionName: String,
    private val category: String?
) : (Exception) -> ErrorHandledResult {

    /**
     * Logs with ERR1, which separates await failures from the caller's ERR2 catch path. Always
     * returns a new default result.
     */
    override fun invoke(e: Exception): ErrorHandledResult {
        AnalyticsLogger.logError(
            e,
            "<- $attempt $functionName ERR1 ($category)",
            false
        )
        return ErrorHandledResult()
    }

}
