/*
 * Logs a failed callable-function call, tagged ERR1 with the attempt number, function name and
 * call id, then returns a default ErrorHandledResult.
 */
package app.bralatra.backup

import app.bralatra.datetime.ErrorHandledResult
import firebase.AnalyticsLogger.Analytics

internal class FunctionCallErrorHandler(
   private val attempt: Int,
   private val functionName: String,
   private val callId: String
) : (Exception) -> ErrorHandledResult {
   override fun invoke(it: Exception): ErrorHandledResult {
      val message = "<- $attempt $functionName ERR1 ($callId)"
      Analytics.logError(it, message, false)
      return ErrorHandledResult()
   }
}
