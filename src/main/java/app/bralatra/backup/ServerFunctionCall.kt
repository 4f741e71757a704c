/*
 * Performs one Firebase callable-function request and turns its reply into a typed
 * FunctionResponseWrapper. The caller supplies the function name, the JSON request, and the callId
 * and startTime from its "->" log line. The reply is awaited through TaskAwaiter with
 * ServerFunctionCallErrorLogger, logged with elapsed time, parsed by Gson into responseClass and
 * reported as a successful analytics event. Exceptions are not caught here, so they reach the
 * caller's catch block.
 */
package app.bralatra.backup

import androidx.activity.AppUtils
import app.bralatra.engine.StringBuilderUtils
import app.bralatra.navigation.NavigationHelper
import app.bralatra.navigation.TimeConstants
import firebase.AnalyticsLogger
import firebase.DatabaseHolder
import app.account.sync.ChangePasswordResponse
import app.account.sync.ApiResponse
import app.account.sync.FunctionResponseWrapper
import kotlinx.coroutines.CoroutineScope
import tasks.TaskAwaiter

class ServerFunctionCall<T : ApiResponse>(
    private val responseClass: Class<T>,
    private val functionName: String,
    private val requestJson: String,
    private val methodName: String,
    private val callId: Int,
    private val startTime: Long
) {
    /** Runs as the block of withTimeout, in its scope. */
    suspend operator fun invoke(scope: CoroutineScope): FunctionResponseWrapper<T> {
        val callableTask = DatabaseHolder.getFunctions().getHttpsCallable(functionName)
            .call(requestJson)

        val callableResult = TaskAwaiter.awaitTask(
            callableTask,
            methodName,
            ServerFunctionCallErrorLogger(
                callId,
                functionName,
                methodName
            ),
            true
        )
        // A null reply becomes an empty string, which Gson's fromJson turns into null, so the
        // wrapper can hold a null response.
        val responseString = callableResult.data?.toString() ?: ""
        val builder = StringBuilder("<- ")
        builder.append(callId)
        builder.append(' ')
        builder.append(functionName)
        builder.append(" (")
        // The logged milliseconds are appendAndGetTime's return value plus timeOffset minus
        // startTime.
        val time = StringBuilderUtils.appendAndGetTime(builder, methodName, ") ")
        AnalyticsLogger.logToCrashlytics(
            builder.append(time + TimeConstants.timeOffset - startTime)
                .append(" ms: ")
                .append(responseString)
                .toString()
        )
        val deserializedResponse = NavigationHelper.getGson()
            .fromJson(responseString, responseClass)
        // The success event is sent only after parsing succeeds, so a parse exception ends up in
        // the caller's failure event instead.
        val elapsedTime = System.currentTimeMillis() + TimeConstants.timeOffset - startTime
        AnalyticsLogger.logAnalyticsEvent(
            "wta_call_serverfun", arrayOf(
                "item_name" to functionName,
                "ellapsed" to elapsedTime,
                "success" to AppUtils.toTriState(true),
            ),
            false
        )
        return FunctionResponseWrapper(deserializedResponse)
    }
}
