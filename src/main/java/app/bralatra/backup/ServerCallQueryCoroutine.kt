package app.bralatra.backup

import androidx.activity.r_2
import app.account.sync.FunctionResponseWrapper
import app.account.sync.RestoreResponse
import app.bralatra.navigation.NavigationHelper
import app.bralatra.navigation.TimeConstants
import qa.k_2
import firebase.AnalyticsLogger
import firebase.DatabaseHolder
import tasks.TaskAwaiter
import w.a_2

/**
 * Same flow as serverCallCoroutine but parses a RestoreResponse. restoreWithPinCoroutine runs it
 * inside withTimeout and passes its request id as attempt.
 */
internal suspend fun serverCallQueryCoroutine(
    functionName: String,
    requestJson: String,
    category: String,
    attempt: Int,
    requestStartTime: Long
): FunctionResponseWrapper<RestoreResponse> {
    val data = a_2(DatabaseHolder.getFunctions(), functionName).b(requestJson)

    val handler = ServerCallErrorHandler(attempt, functionName, category)
    val wrapperResult = TaskAwaiter.await(data, category, handler, true, false)

    // A null payload becomes "", so parsing always gets text.
    val responseJson = (wrapperResult as k_2).a?.toString() ?: ""

    val serverCallTime = System.currentTimeMillis() + TimeConstants.serverTimeOffset
    AnalyticsLogger.logToCrashlytics(
        "<- $attempt $functionName ($category) ${serverCallTime - requestStartTime} ms: $responseJson"
    )

    val repository = NavigationHelper.getRepository()
    val responseWrapper = repository.c(responseJson, RestoreResponse::class.java)

    // Measured after parsing, so ellapsed includes parse time. For example, 240 ms logged above
    // could be 255 ms here.
    val finTime = System.currentTimeMillis() + TimeConstants.serverTimeOffset
    val ellapsed = finTime - requestStartTime

    AnalyticsLogger.logAnalyticsEvent(
        "wta_call_serverfun",
        arrayOf(
            Pair("item_name", functionName),
            Pair("ellapsed", ellapsed),
            Pair("success", r_2.z(true))
        ),
        false
    )

    return FunctionResponseWrapper(responseWrapper)
}
