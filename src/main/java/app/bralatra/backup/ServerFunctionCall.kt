package app.bralatra.backup

import app.bralatra.engine.StringBuilderUtils
import app.bralatra.navigation.NavigationHelper
import app.bralatra.navigation.TimeConstants
import firebase.AnalyticsLogger
import firebase.DatabaseHolder
import app.account.sync.ChangePasswordResponse
import app.account.sync.FunctionResponseWrapper
import concurrent.queue.z_2
import v6.TaskAwaiter

class ServerFunctionCall(
    private val functionName: String,
    private val requestJson: String,
    private val methodName: String,
    private val callId: Int,
    private val startTime: Long
) : suspend z_2.() -> FunctionResponseWrapper<ChangePasswordResponse> {
    override suspend fun invoke(scope: z_2): FunctionResponseWrapper<ChangePasswordResponse> {
        // The request goes out as one JSON string, not as a map.
        val callableTask = w.a_2(DatabaseHolder.getFunctions(), functionName)
            .b(requestJson)

        // Task errors go to ServerFunctionCallErrorLogger and are tagged ERR1, separate from the
        // caller's ERR2.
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
        // A null result becomes "", and Gson returns null for empty input, so the wrapper can hold
        // a null response.
        val responseString = callableResult.a?.toString() ?: ""
        val builder = androidx.activity.f_2.b("<- ")
        builder.append(callId)
        builder.append(' ')
        builder.append(functionName)
        builder.append(" (")
        val time = StringBuilderUtils.appendAndGetTime(builder, methodName, ") ")
        // The raw response text is logged before parsing, so it is still recorded if parsing later
        // throws.
        AnalyticsLogger.logToCrashlytics(
            builder.append(time + TimeConstants.timeOffset - startTime)
                .append(" ms: ")
                .append(responseString)
                .toString()
        )
        val deserializedResponse = NavigationHelper.getGson()
            .fromJson(responseString, ChangePasswordResponse::class.java)
        val elapsedTime = System.currentTimeMillis() + TimeConstants.timeOffset - startTime
        // The success event is logged only after parsing returns; a parse exception skips it and
        // reaches the caller's catch, which logs success = false.
        AnalyticsLogger.logAnalyticsEvent(
            "wta_call_serverfun", arrayOf(
                "item_name" to functionName,
                "ellapsed" to elapsedTime,
                "success" to androidx.activity.r_2.z(true),
            ),
            false
        )
        return FunctionResponseWrapper(deserializedResponse)
    }
}
