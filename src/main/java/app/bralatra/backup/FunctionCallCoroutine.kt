/*
 * Calls a named cloud callable function with a JSON string and suspends on the task through
 * TaskAwaiter, with FunctionCallErrorHandler logging failures. It then logs the raw reply with the
 * elapsed time and parses the reply as AuthEmailResponse with Gson. It records a success analytics
 * event and returns the parsed value in a wrapper. The caller must pass a startTime that already
 * includes TimeConstants.timeOffset.
 */
package app.bralatra.backup

import androidx.activity.AppUtils
import app.account.sync.AuthEmailResponse
import app.account.sync.FunctionResponseWrapper
import app.bralatra.datetime.ErrorHandledResult
import app.bralatra.engine.StringBuilderUtils
import firebase.AnalyticsLogger.Analytics
import firebase.DatabaseHolder
import app.bralatra.navigation.NavigationHelper
import app.bralatra.navigation.TimeConstants
import tasks.TaskAwaiter

internal suspend fun functionCallCoroutine(functionName: String, requestJson: String, callId: String, attempt: Int, startTime: Long): FunctionResponseWrapper<AuthEmailResponse> {
   val t = DatabaseHolder.getFunctions().getHttpsCallable(functionName).call(requestJson)
   val errorHandler: (Exception) -> ErrorHandledResult = FunctionCallErrorHandler(attempt, functionName, callId)
   // Reply data that is null becomes an empty string, and Gson parses an empty string to null, so
   // parsed can be null.
   val responseContent = (TaskAwaiter.await(t, callId, errorHandler, true).data?.toString() ?: "")
   Analytics.logToCrashlytics(buildString { append("<- "); append(attempt); append(" ");
      // appendAndGetTime appends the call id and ") " itself, and its returned time is shifted by
      // the same offset as startTime.
      append(functionName); append(" ("); append(StringBuilderUtils.appendAndGetTime(this, callId, ") ") + TimeConstants.timeOffset - startTime);
      append(" ms: "); // elapsed
      append(responseContent)
   })
   val parsed = NavigationHelper.getGson().fromJson(responseContent, AuthEmailResponse::class.java)
   val elapsedMs = (System.currentTimeMillis() + TimeConstants.timeOffset - startTime)
   Analytics.logAnalyticsEvent("wta_call_serverfun",
      arrayOf("item_name" to functionName, "ellapsed" to elapsedMs, "success" to AppUtils.toTriState(true)), false)
   return FunctionResponseWrapper(parsed)
}
