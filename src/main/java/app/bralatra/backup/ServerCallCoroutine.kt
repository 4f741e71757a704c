/*
 * Calls a named Firebase callable function with a JSON string, waits for it through TaskAwaiter,
 * and parses the reply as RemoveEmailResponse. Timing is measured from the caller's
 * requestStartTime with the server offset, written to Crashlytics and then to an analytics event
 * marked successful.
 */
package app.bralatra.backup

import androidx.activity.AppUtils
import app.account.sync.FunctionResponseWrapper
import app.account.sync.RemoveEmailResponse
import app.bralatra.navigation.NavigationHelper
import app.bralatra.navigation.TimeConstants
import com.google.firebase.functions.HttpsCallableResult
import firebase.AnalyticsLogger
import firebase.DatabaseHolder
import tasks.TaskAwaiter

internal suspend fun serverCallCoroutine(
    functionName: String,
    requestJson: String,
    category: String,
    attempt: Int,
    requestStartTime: Long
): FunctionResponseWrapper<RemoveEmailResponse> {
    val data = DatabaseHolder.getFunctions().getHttpsCallable(functionName).call(requestJson)

    val handler = ServerCallErrorHandler(attempt, functionName, category)

    // ServerCallErrorHandler is passed in and logs a failure as ERR1 tagged with the attempt
    // number.
    val wrapperResult = TaskAwaiter.await(data, category, handler, true, false)

    // A null data payload becomes an empty string before parsing.
    val responseJson = (wrapperResult as HttpsCallableResult).data?.toString() ?: ""

    val serverCallTime = System.currentTimeMillis() + TimeConstants.serverTimeOffset
    val elapsed = serverCallTime
    AnalyticsLogger.logToCrashlytics(
        "<- $attempt $functionName ($category) ${elapsed - requestStartTime} ms: $responseJson"
    )

    val repository = NavigationHelper.getGson()
    val responseWrapper = repository.fromJson(responseJson, RemoveEmailResponse::class.java)

    val finTime = System.currentTimeMillis() + TimeConstants.serverTimeOffset
    // This value is taken after parsing, so it includes Gson time and can exceed the one logged to
    // Crashlytics.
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
