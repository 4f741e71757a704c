package app.bralatra.backup

import androidx.activity.AppUtils
import app.bralatra.engine.StringBuilderUtils
import app.bralatra.navigation.NavigationHelper
import app.bralatra.navigation.TimeConstants
import firebase.AnalyticsLogger
import firebase.DatabaseHolder
import app.account.sync.FunctionResponseWrapper
import app.account.sync.RemoveEmailResponse
import kotlinx.coroutines.CoroutineScope
import tasks.TaskAwaiter

/**
 * The timed part of removeEmailFromDevice, as ServerFunctionCall is for changePasswordOfDevice:
 * one call of the server function with the request JSON, the reply parsed as a
 * RemoveEmailResponse. Task errors are logged as ERR1 by RemoveEmailServerCallErrorLogger; anything
 * thrown reaches the caller's catch (ERR2).
 */
class RemoveEmailServerCall(
    private val functionName: String,
    private val requestJson: String,
    private val methodName: String,
    private val callId: Int,
    private val startTime: Long
) {
    /** Runs as the block of withTimeout, in its scope. */
    suspend operator fun invoke(scope: CoroutineScope): FunctionResponseWrapper<RemoveEmailResponse> {
        val callableTask = DatabaseHolder.getFunctions().getHttpsCallable(functionName)
            .call(requestJson)

        val callableResult = TaskAwaiter.awaitTask(
            callableTask,
            methodName,
            RemoveEmailServerCallErrorLogger(
                callId,
                functionName,
                methodName
            ),
            true
        )
        // A null result becomes "", which Gson parses to null, so the wrapper can hold a null
        // response.
        val responseString = callableResult.data?.toString() ?: ""
        val builder = StringBuilder("<- ")
        builder.append(callId)
        builder.append(' ')
        builder.append(functionName)
        builder.append(" (")
        val time = StringBuilderUtils.appendAndGetTime(builder, methodName, ") ")
        AnalyticsLogger.logToCrashlytics(
            builder.append(time + TimeConstants.timeOffset - startTime)
                .append(" ms: ")
                .append(responseString)
                .toString()
        )
        val deserializedResponse = NavigationHelper.getGson()
            .fromJson(responseString, RemoveEmailResponse::class.java)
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
