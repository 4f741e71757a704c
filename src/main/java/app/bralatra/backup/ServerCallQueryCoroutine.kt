/*
 * Performs one Firebase callable call for restoreWithPinCoroutine, which wraps it in withTimeout,
 * and decodes the JSON reply into a RestoreResponse. The call is awaited through TaskAwaiter. Two
 * time stamps taken with the server offset then give the Crashlytics and analytics durations from
 * requestStartTime.
 */
package app.bralatra.backup

import androidx.activity.AppUtils
import app.account.sync.FunctionResponseWrapper
import app.account.sync.RestoreResponse
import app.bralatra.navigation.NavigationHelper
import app.bralatra.navigation.TimeConstants
import com.google.firebase.functions.HttpsCallableResult
import firebase.AnalyticsLogger
import firebase.DatabaseHolder
import tasks.TaskAwaiter

internal suspend fun serverCallQueryCoroutine(
    functionName: String,
    requestJson: String,
    category: String,
    attempt: Int,
    requestStartTime: Long
): FunctionResponseWrapper<RestoreResponse> {
    val data = DatabaseHolder.getFunctions().getHttpsCallable(functionName).call(requestJson)

    // Logs a failure as ERR1 tagged with attempt, which here is the caller's request id.
    val handler = ServerCallErrorHandler(attempt, functionName, category)
    val wrapperResult = TaskAwaiter.await(data, category, handler, true, false)

    // data is turned into a string; null gives an empty string.
    val responseJson = (wrapperResult as HttpsCallableResult).data?.toString() ?: ""

    val serverCallTime = System.currentTimeMillis() + TimeConstants.serverTimeOffset
    AnalyticsLogger.logToCrashlytics(
        "<- $attempt $functionName ($category) ${serverCallTime - requestStartTime} ms: $responseJson"
    )

    val repository = NavigationHelper.getGson()
    val responseWrapper = repository.fromJson(responseJson, RestoreResponse::class.java)

    // This second stamp comes after Gson parsing, so the analytics value covers decoding too.
    val finTime = System.currentTimeMillis() + TimeConstants.serverTimeOffset
    val ellapsed = finTime - requestStartTime

    AnalyticsLogger.logAnalyticsEvent(
        "wta_call_serverfun",
        arrayOf(
            Pair("item_name", functionName),
            Pair("ellapsed", ellapsed),
            Pair("success", AppUtils.toTriState(true))
        ),
        false
    )

    return FunctionResponseWrapper(responseWrapper)
}
