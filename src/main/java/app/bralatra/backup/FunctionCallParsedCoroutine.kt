/*
 * Does the same callable round trip as functionCallCoroutine but parses the reply as
 * BackupResponse. backupWithPinOrToken calls it inside withTimeout. The task is awaited with
 * FunctionCallErrorHandler, the raw reply and elapsed time are logged, and a success event is
 * recorded before the wrapper is returned.
 */
package app.bralatra.backup

import androidx.activity.AppUtils
import app.account.sync.BackupResponse
import app.account.sync.FunctionResponseWrapper
import app.bralatra.datetime.ErrorHandledResult
import app.bralatra.engine.StringBuilderUtils
import firebase.AnalyticsLogger.Analytics
import firebase.DatabaseHolder
import app.bralatra.navigation.NavigationHelper
import app.bralatra.navigation.TimeConstants
import tasks.TaskAwaiter

internal suspend fun functionCallParsedCoroutine(functionName: String, requestJson: String, callId: String, attempt: Int, startTime: Long): FunctionResponseWrapper<BackupResponse> {
   val t = DatabaseHolder.getFunctions().getHttpsCallable(functionName).call(requestJson)
   val errorHandler: (Exception) -> ErrorHandledResult = FunctionCallErrorHandler(attempt, functionName, callId)
   // Reply data that is null becomes an empty string, which Gson then parses to a null
   // BackupResponse.
   val responseContent = (TaskAwaiter.await(t, callId, errorHandler, true).data?.toString() ?: "")
   Analytics.logToCrashlytics(buildString { append("<- "); append(attempt); append(" ");
      // The elapsed time is appendAndGetTime's time plus timeOffset minus the offset-shifted
      // startTime.
      append(functionName); append(" ("); append(StringBuilderUtils.appendAndGetTime(this, callId, ") ") + TimeConstants.timeOffset - startTime);
      append(" ms: "); // elapsed
      append(responseContent)
   })
   val parsed = NavigationHelper.getGson().fromJson(responseContent, BackupResponse::class.java)
   val elapsedMs = (System.currentTimeMillis() + TimeConstants.timeOffset - startTime)
   // This success event is the counterpart of the failure event logged in the caller's catch
   // block.
   Analytics.logAnalyticsEvent("wta_call_serverfun",
      arrayOf("item_name" to functionName, "ellapsed" to elapsedMs, "success" to AppUtils.toTriState(true)), false)
   return FunctionResponseWrapper(parsed)
}
